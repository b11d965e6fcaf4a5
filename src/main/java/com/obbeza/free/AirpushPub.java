/*
 * Static helpers that several screens share: starting the Airpush SDK, opening the gallery,
 * puzzle, settings and market screens, reading and writing preferences in Var.user, toasts,
 * OK/cancel dialogs and low-memory image decoding. The preference getters swallow any exception
 * and return a fixed fallback, while the writers let exceptions through, so Var.user must be set
 * before anything writes. StartPuzzle reads the stored "hardship" value and passes it to
 * PuzzleActivity as an extra.
 */
package com.obbeza.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.airpush.android.Airpush;

import java.io.IOException;
import java.io.InputStream;

import pl.pelbenix.uni.ii.puzzle.activity.MenuAcitvity;
import pl.pelbenix.uni.ii.puzzle.activity.PuzzleActivity;

public class AirpushPub {
	public static void CreateAirpush(Context context) {
		// Build.VERSION.SDK is the API level as a string, so "> CUPCAKE" (3) means API level 4 or
		// later.
		int runtimeversion = Integer.parseInt(Build.VERSION.SDK);
		if (runtimeversion > Build.VERSION_CODES.CUPCAKE) {
			new Airpush(context, Var.airpushappId, Var.airpushapiKey, false,
					true, true);
		}
	}
	
	public static void StartViewJigsawPic(Context nowContext) {
		Intent intent = new Intent(nowContext, ViewJigsawPic.class);
		nowContext.startActivity(intent);
	}

	public static void StartPuzzle(Context nowContext) {
		Intent intent = new Intent(nowContext, PuzzleActivity.class);
		// With nothing stored, the puzzle starts at "Easy".
		String hardship = getUserInfo("hardship","Easy");
		intent.putExtra("hardship", hardship);
		nowContext.startActivity(intent);
	}
	
	public static void StartViewPic(Context nowContext) {
		Intent intent = new Intent(nowContext, Main.class);
		nowContext.startActivity(intent);
	}
	
	public static void StartSeting(Context nowContext) {
		Intent intent = new Intent(nowContext, MenuAcitvity.class);
		nowContext.startActivity(intent);
	}
	public static void ViewMore(Context nowContext) {
		// A market search by publisher name. If no installed app handles the URI, startActivity
		// throws ActivityNotFoundException.
		Uri uri = Uri.parse("market://search?q=pub:" + Var.marketdeveloper);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		nowContext.startActivity(it);
	}
	
	public static void WriteUserinfo(String userinfoname, String inputstring) {
		// commit writes synchronously and returns a success flag, which is ignored here. The int
		// overload below works the same way.
		SharedPreferences.Editor editor = Var.user.edit();
		editor.putString(userinfoname, inputstring);
		editor.commit();
	}

	public static void WriteUserinfo(String userinfoname, int inputvalue) {
		SharedPreferences.Editor editor = Var.user.edit();
		editor.putInt(userinfoname, inputvalue);
		editor.commit();
	}

	public static String getUserInfo(String itemname, String defaultvalue) {
		// A missing key returns defaultvalue. "0" is returned only when getString throws, for
		// example when Var.user is null or the key holds a non-string value.
		String returnstring = "0";
		try {
			returnstring = Var.user.getString(itemname, defaultvalue);
		} catch (Exception e) {
		}
		return returnstring;
	}

	public static int getUserInfo(String itemname, int defaultvalue) {
		// As above, 0 comes back only when getInt throws, for example for a key stored as a
		// string.
		int returnvalue = 0;
		try {
			returnvalue = Var.user.getInt(itemname, defaultvalue);
		} catch (Exception e) {
		}
		return returnvalue;
	}

	public static void Show(String ss, Context context) {
		Toast myToast = Toast.makeText(context,ss, Toast.LENGTH_LONG); 
		myToast.show();
	}

	public static String getRs(int iStrName, Context context) {
		// An unknown id throws Resources.NotFoundException.
		return context.getResources().getString(iStrName);
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha. A 480x800 image takes 768,000 bytes
		// instead of the 1,536,000 that ARGB_8888 would need.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// Purgeable pixels may be freed by the system under memory pressure and decoded again on
		// use. inInputShareable lets the decoder keep a reference to the input rather than copying
		// it.
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		// decodeStream returns null for data it cannot decode, and that null reaches the caller.
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static void recycle(Bitmap bmp) {
		// Null and already recycled bitmaps are skipped, so calling this twice on the same bitmap
		// does nothing the second time.
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			System.gc();
		}
	}
	
	public static void showDialog(String title, String contentstring,
			String sOk, String sCancle, Context context,final DialogDealInterface dialogDealInterface) {
		// OK calls clickOK and cancel calls clickCancle on the given handler. A null handler makes
		// either button throw NullPointerException.
		AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(contentstring).setPositiveButton(sOk,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialogDealInterface.clickOK();
							}
						}).setNegativeButton(sCancle,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialogDealInterface.clickCancle();
							}
						}).create();// 创建按钮并注册监听
		alertDialog.show();
	}
}

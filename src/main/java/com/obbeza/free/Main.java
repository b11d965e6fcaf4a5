/*
 * An image gallery activity that shows the resources in Var.mThumbIds one at a time, with the
 * position kept in Var.ps, which the puzzle and other screens share. Moving forward is limited by
 * the stored "level" preference: stepping past index level-1 offers the puzzle instead, and at
 * index 0 with level 0 setImg opens the puzzle rather than an image. A background thread drives
 * autoplay by posting messages to handlerShow, which runs nextClick on the UI thread. onCreate
 * also loads the ad configuration, starts Airpush and places a banner.
 */
package com.obbeza.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cnew.bmw.meimeisexy.w2.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Main extends PubActivity {
	protected ImageView imgView;
	protected ImageButton next, pre;
	/**
	 * The index of the image setImg last showed. Wallpaper and save read it, and onResume copies
	 * it back into Var.ps.
	 */
	protected Integer iNow = 0; // 显示的图片号

	protected ImageHelper imageHelper = new ImageHelper();

	protected int adnow = 0;
	/**
	 * Volatile, so the autoplay thread sees the false that UI-thread handlers write.
	 */
	protected volatile boolean isAutoShow = false;
	/**
	 * Kept so setImg can recycle the previous bitmap before it decodes the next one.
	 */
	Bitmap showBitmap = null;
	LinearLayout layout1;
	protected volatile Thread threadShow;
	//自動播放
	private Handler handlerShow = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 3) {
				nextClick();
			} else if (msg.what == 4) {
				showDialog(getRs(R.string.WappuTitle), getRs(R.string.WappuMsg),
						getRs(R.string.confirm), getRs(R.string.cancel), Main.this);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The last valid index, so 20 images give 19.
		Var.max = Var.mThumbIds.length - 1;
		setContentView(R.layout.main);
		initvar();
		imgView = (ImageView) findViewById(R.id.imgView);
		imgView.setImageBitmap(AirpushPub.readBitMap(this, Var.mThumbIds[Var.ps]));
		setImg();
		//上一場
		pre = (ImageButton) findViewById(R.id.igbPre);
		// Background alpha 0 makes the button backing transparent. The 150 set next is replaced by
		// Var.ibtnVisitable a few lines down.
		pre.getBackground().setAlpha(0);
		pre.setAlpha(150);
		pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A manual step turns off autoplay, and the loop thread exits on its next
					// check. At index 0 the tap does nothing.
					isAutoShow = false;
					if (Var.ps <= 0) {

					} else {
						Var.ps--;
						setImg();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pre.setAlpha(Var.ibtnVisitable);

		//下一張
		next = (ImageButton) findViewById(R.id.next);
		next.getBackground().setAlpha(0);
		next.setAlpha(150);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					isAutoShow = false;
					nextClick();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		next.setAlpha(Var.ibtnVisitable);

		//show菜单
		ImageButton c = (ImageButton) findViewById(R.id.image_ImageView_Center);
		c.setImageResource(R.drawable.startsmall);
		c.getBackground().setAlpha(0);
		c.setAlpha(150);
		c.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openOptionsMenu();
			}
		});

		//推送以及广告启动
		try {
			// Any exception from ad setup or Airpush is printed and swallowed, so the gallery
			// still opens, just without a banner.
			AdPub.initAdParams(this);
			AirpushPub.CreateAirpush(this);
			LinearLayout layout4 = (LinearLayout) findViewById(R.id.adView4);
			LinearLayout layout5 = (LinearLayout) findViewById(R.id.adView5);
			LinearLayout layout6 = (LinearLayout) findViewById(R.id.adView6);
			AdPub.initad(this, layout4, layout5, layout6);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 下一张的动作 */
	public void nextClick() {
		// Three cases. At the last image a toast shows. At or past index level-1 a dialog offers
		// the puzzle: with level 5, index 3 advances to 4, but index 4 asks, and level 0 makes
		// every index ask. Otherwise the index advances.
		if (Var.ps >= Var.max) {
			Show(getString(R.string.end));
		} else if (Var.ps >= AirpushPub.getUserInfo("level",0) - 1) {

			AirpushPub.showDialog(getRs(R.string.diaGoPuzzletitle), getRs(R.string.diaGoPuzzlecontent), getRs(R.string.confirm), getRs(R.string.cancel),  Main.this, new DialogDealInterface() {
				@Override
				public void clickOK() {
					// OK moves the shared position to the stored level before the puzzle opens.
					Var.ps = AirpushPub.getUserInfo("level",0);
					AirpushPub.StartPuzzle(Main.this);
				}
				@Override
				public void clickCancle() {

				}
			});
		} else {
			Var.ps++;
			setImg();
			// A notification goes out on indices 3, 53, 103 and so on, and only when adinfo has at
			// least 5 fields. Fields 3 and 4 are joined with ':' for the package string, and
			// fields 5 and 6 replace the default title and text once there are 7 or more.
			if (Var.ps % 50 == 3) {
				if (Var.adinfo.length >= 5) {
					String title = "Beauty Girl App";
					String content = "Beauty Girl App Download";
					if (Var.adinfo.length >= 7) {
						title = Var.adinfo[5];
						content = Var.adinfo[6];
					}
					String packagesString = Var.adinfo[3] + ":" + Var.adinfo[4];
					showNotification(Main.this, packagesString, title, content);
				}
			}
		}

	}

	public void setImg() {
		// At index 0 with level 0 the puzzle opens, and the image, title and iNow stay unchanged.
		if(Var.ps==0&&AirpushPub.getUserInfo("level",0)==0){
			AirpushPub.StartPuzzle(this);
		}else{
			// Recycling before decoding keeps at most one gallery bitmap alive at a time.
			AirpushPub.recycle(showBitmap);
			showBitmap = AirpushPub.readBitMap(this, Var.mThumbIds[Var.ps]);
			imgView.setImageBitmap(showBitmap);
			iNow = Var.ps;
			// The title shows a 1-based position: index 4 with max 19 reads "(5/20)".
			setTitle(Var.Title + " (" + String.valueOf(iNow + 1) + "/" + String.valueOf(Var.max + 1) + ")");
		}
	}

	/** 随机打乱图片顺序 */
	public void ShuffleImgs() {
		// Arrays.asList writes through to the array, so the shuffle reorders Var.mThumbIds itself,
		// and Var.ps then points at a different image.
		List list = Arrays.asList(Var.mThumbIds);
		Collections.shuffle(list);
		Var.mThumbIds = (Integer[]) list.toArray(new Integer[Var.mThumbIds.length]);

	}

	public void initvar() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends autoplay, so that no step is posted to this activity once it is gone.
		isAutoShow = false;
		if (threadShow != null) {
			threadShow.interrupt();
		}
	}

	public void initGoogle(LinearLayout Adlayout) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids 2 to 7 are the ones matched in onOptionsItemSelected. The third argument sets
		// the order: jigsaw, settings, save, autoplay, wallpaper, exit.
		menu.add(0, 7, 3, getRs(R.string.AutoShow)).setIcon(R.drawable.auto);
		menu.add(0, 6, 0, getRs(R.string.jigsaw)).setIcon(R.drawable.jigsaw);
		menu.add(0, 2, 5, getRs(R.string.setWallpaper)).setIcon(R.drawable.setwallpaper);
		menu.add(0, 3, 2, getRs(R.string.save)).setIcon(R.drawable.save);
		menu.add(0, 5, 1, getRs(R.string.seting)).setIcon(R.drawable.seting);

		menu.add(0, 4, 6, getRs(R.string.exit)).setIcon(R.drawable.exit);
		// Opening the menu stops autoplay.
		isAutoShow = false;
		return true;
	}

	/** 菜单响应 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 2:
			try {
				InputStream in;
				in = getResources().openRawResource(Var.mThumbIds[iNow]);
				BitmapDrawable bmpDraw = new BitmapDrawable(in);
				Bitmap bmp = bmpDraw.getBitmap();
				in.close();
				this.setWallpaper(bmp);
				Show(getRs(R.string.confirm_cussess));
			} catch (IOException e) {
				e.printStackTrace();
				Show("fail:" + e.toString());
			}
			break;
		case 3:
			InputStream ins = getResources().openRawResource(Var.mThumbIds[iNow]);
			BitmapDrawable bmpDraws = new BitmapDrawable(ins);
			Bitmap bmps = bmpDraws.getBitmap();
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The file name is Var.filenamea + "a" + index + ".jpg", so index 7 becomes
			// "...a7.jpg". The string saveBmpToSd returns is shown as a toast.
			Show(imageHelper.saveBmpToSd(bmps, Var.filenamea + "a" + String.valueOf(iNow) + ".jpg"));
			break;

		case 4:// exit
			showDialog(this);
			break;
		case 5:// seting
			AirpushPub.StartSeting(this);
			break;
		case 6:// jigsaw
			AirpushPub.StartPuzzle(this);
			break;
		case 7:// autoShow
			autoShow();
			break;
		default: break;
		}
		return false;

	}
	public void autoShow() {
		// Every 3000 ms a what-3 message is posted, so nextClick runs on the UI thread. The loop
		// ends once isAutoShow becomes false. Each call starts another thread and interrupts the
		// one before, which then ends, so only one thread posts steps.
		Thread before = threadShow;
		threadShow = new Thread(new Runnable() {
			// 开一个线程自动播放

			public void run() {
				isAutoShow = true;
				while (isAutoShow && threadShow == Thread.currentThread()) {
					try {
						Message msg = new Message();
						msg.what = 3;
						// An interrupt during the sleep lands in the catch, and the loop then
						// checks its conditions again. A replaced thread fails the identity test
						// and ends without posting.
						Thread.sleep(3000);
						handlerShow.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		threadShow.start();
		if (before != null) {
			before.interrupt();
		}
	}

	protected String getSdcardDirectory() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/** 判断文件是否存在 */
	public boolean isFileExist(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	public void creatSDDir(String dirName) {
		File dir = new File(dirName);
		// mkdir creates only the last path element, and its result is ignored. A missing parent
		// means no directory is made, and the write below then fails.
		dir.mkdir();
	}

	@Override
	protected String storeImageToFile(String fileName, Bitmap bm) {
		// The path is built by plain concatenation, so any separators have to come from
		// Var.sdcardDir and fileName.
		if (!isFileExist(getSdcardDirectory() + Var.sdcardDir)) {
			creatSDDir(getSdcardDirectory() + Var.sdcardDir);

		}
		String path = getSdcardDirectory() + Var.sdcardDir + fileName;
		File myCaptureFile = new File(path);
		// 图像 写入文件
		try {
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			// This writes JPEG at quality 100. It returns "success:<path>" or "fail:<why>".
			if (bm.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				out.close();
			} else {
				out.close();
				return "fail:could not write " + path;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "fail:" + e.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return "fail:" + e.toString();
		}
		return "success:" + path;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Uses ARGB_8888 unless the drawable reports itself opaque. A drawable with no intrinsic
		// size reports -1, which makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(
				drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	} 
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume sets Var.ps back to iNow, the image on show, which another screen may have
		// moved it from.
		Var.ps=iNow;
	}
}

package com.obbeza.free;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cnew.bmw.meimeisexy.w2.R;

/**
 * Base activity: resource strings, toasts, the exit dialog, the download notification and saving
 * pictures through ImageHelper.
 */
public class PubActivity extends Activity {

	/** Saves pictures through the activity's storeImageToFile. */
	public class ImageHelper {
		public String saveBmpToSd(Bitmap bm, String fileName) {
			return storeImageToFile(fileName, bm);
		}
	}

	public String getRs(int iStrName) {
		return AirpushPub.getRs(iStrName, this);
	}

	public void Show(String ss) {
		AirpushPub.Show(ss, this);
	}

	/** Exit dialog: OK finishes every activity in Var.appContent and the one showing it. */
	public void showDialog(final Context context) {
		AirpushPub.showDialog(getRs(R.string.exit), null, getRs(R.string.confirm),
				getRs(R.string.cancel), context, new DialogDealInterface() {
					public void clickOK() {
						for (Activity activity : Var.appContent) {
							activity.finish();
						}
						((Activity) context).finish();
					}

					public void clickCancle() {
					}
				});
	}

	/** A message with two buttons that both just close it. */
	public void showDialog(String title, String message, String sOk, String sCancle,
			Context context) {
		AirpushPub.showDialog(title, message, sOk, sCancle, context, new DialogDealInterface() {
			public void clickOK() {
			}

			public void clickCancle() {
			}
		});
	}

	/** Posts a notification whose tap opens link. */
	public void showNotification(Context context, String link, String title, String content) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download).setTicker(title)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(pendingIntent).setAutoCancel(true).build();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(0, notification);
	}

	/** Activities with storage override this; here there is nowhere to store. */
	protected String storeImageToFile(String fileName, Bitmap bm) {
		return "fail:no storage for " + fileName;
	}
}

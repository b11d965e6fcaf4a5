// Stand-in for the Airpush push SDK, which can't be had here: no push server is reached.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

/** Starts push for an app: here it only logs that push started. */
public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean testMode,
			boolean enableNotifications, boolean enableIcon) {
		Log.i("Airpush", "push started for app id " + appId);
	}
}

// Stand-in for the Madhouse ad SDK, which can't be had here: no ad network is reached.
package com.madhouse.android.ads;

import android.content.Context;

/** Holds the application id that ad requests are made for. */
public class AdManager {
	static String applicationId;

	public static void setApplicationId(Context context, String id) {
		applicationId = id;
	}
}

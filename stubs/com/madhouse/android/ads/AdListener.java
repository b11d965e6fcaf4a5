// Stand-in for the Madhouse ad SDK, which can't be had here: no ad network is reached.
package com.madhouse.android.ads;

/** Hears ad events; event code 200 is success. */
public interface AdListener {
	void onAdEvent(AdView adView, int eventCode);

	void onAdFullScreenStatus(boolean isFullScreen);
}

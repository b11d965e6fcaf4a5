// Stand-in for the Google ad SDK, which can't be had here: no ad network is reached.
package com.google.ads;

/** Hears how an ad request went. */
public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}

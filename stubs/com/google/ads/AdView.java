// Stand-in for the Google ad SDK, which can't be had here: a plain banner placeholder that shows
// its ad unit id. No ad network is reached, so every request fails.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
	private AdListener adListener;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setWidth((int) (adSize.width * density));
		setHeight((int) (adSize.height * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(255, 230, 150));
		setTextColor(Color.BLACK);
		setText("Ad " + adUnitId);
	}

	/** Reports the outcome, a failure, to the listener set by then. */
	public void loadAd(AdRequest adRequest) {
		post(new Runnable() {
			public void run() {
				if (adListener != null) {
					adListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NETWORK_ERROR);
				}
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}

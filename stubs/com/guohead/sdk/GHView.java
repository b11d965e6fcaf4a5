// Stand-in for the Guohead ad SDK, which can't be had here: a plain banner placeholder that shows
// its ad unit id. No ad network is reached, so every load fails.
package com.guohead.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class GHView extends TextView {
	public interface OnAdFailedListener {
		void OnAdFailed(GHView view);
	}

	public interface OnAdLoadedListener {
		void OnAdLoaded(GHView view);
	}

	private OnAdFailedListener onAdFailedListener;

	public GHView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(40, 20, 40, 20);
		setBackgroundColor(Color.rgb(180, 220, 255));
		setTextColor(Color.BLACK);
	}

	public void setAdUnitId(String adUnitId) {
		setText("Ad " + adUnitId);
	}

	/** Reports the outcome, a failure, to the listener set by then. */
	public void startLoadAd() {
		post(new Runnable() {
			public void run() {
				if (onAdFailedListener != null) {
					onAdFailedListener.OnAdFailed(GHView.this);
				}
			}
		});
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		onAdFailedListener = listener;
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
	}
}

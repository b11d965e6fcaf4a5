// Stand-in for the Madhouse ad SDK, which can't be had here: a plain banner placeholder that shows
// its application and position ids. No ad network is reached, so every request fails.
package com.madhouse.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	/** The event code reported when no ad could be had. */
	public static final int NO_AD = 404;

	private AdListener listener;

	public AdView(Context context, AttributeSet attrs, int defStyle, String posId,
			int refreshSeconds, int animation, boolean testMode) {
		super(context, attrs, defStyle);
		setGravity(Gravity.CENTER);
		setPadding(40, 20, 40, 20);
		setBackgroundColor(Color.rgb(200, 255, 200));
		setTextColor(Color.BLACK);
		setText("Ad " + AdManager.applicationId + "#" + posId);
		post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdEvent(AdView.this, NO_AD);
				}
			}
		});
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}
}

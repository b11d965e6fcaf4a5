package com.obbeza.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// On boot, push starts only on API level 4 and up.
		int runtimeeversion = Integer.parseInt(Build.VERSION.SDK);
		if (runtimeeversion > Build.VERSION_CODES.CUPCAKE) {
			AirpushPub.CreateAirpush(context);
		}
	}
}

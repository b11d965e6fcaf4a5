/*
 * On each broadcast it receives, it starts Airpush when the API level is above CUPCAKE, the same
 * check that CreateAirpush makes itself.
 */
package com.obbeza.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int runtimeversion = Integer.parseInt(Build.VERSION.SDK);
		if (runtimeversion > Build.VERSION_CODES.CUPCAKE) {
			AirpushPub.CreateAirpush(context);
		}
	}
}

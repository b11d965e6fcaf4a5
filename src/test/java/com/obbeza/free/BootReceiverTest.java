/*
 * Sends the boot-completed broadcast and expects the app's receiver to start push, whose first
 * Airpush log entry names Var.airpushappId.
 */
package com.obbeza.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootStartsPush() {
		Var.airpushappId = "push-app";
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcasts are delivered on the main looper, so it is run until idle before the log is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("push started for app id push-app",
				ShadowLog.getLogsForTag("Airpush").get(0).msg);
	}
}

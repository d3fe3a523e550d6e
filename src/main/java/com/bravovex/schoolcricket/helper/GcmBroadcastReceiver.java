package com.bravovex.schoolcricket.helper;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * Stands in for support-v4's WakefulBroadcastReceiver, which r7 lacks: hands each GCM message to
 * GcmIntentService while holding a wake lock, which the service releases through
 * completeWakefulIntent when it is done.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * One lock is shared by every message and created on the first receive. It counts references,
	 * so each acquire needs exactly one release.
	 */
	private static PowerManager.WakeLock wakeLock;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (wakeLock == null)
			wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GcmBroadcastReceiver");
		// The lock counts acquires, so each message holds it until its own release.
		wakeLock.acquire();
		// setComponent retargets the received intent itself, so the service gets the broadcast's
		// extras.
		context.startService(intent.setComponent(new ComponentName(context, GcmIntentService.class)));
	}

	/**
	 * This needs an earlier onReceive in this process, since the lock is created only there; the
	 * intent is not read.
	 */
	public static void completeWakefulIntent(Intent intent) {
		wakeLock.release();
	}
}

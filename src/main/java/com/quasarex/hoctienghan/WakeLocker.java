/*
 * Holds at most one full wake lock in a static field, so acquire and release may be called from
 * different places.
 */
package com.quasarex.hoctienghan;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while a push message is shown.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		if (wakeLock != null) {
			// Releasing the previous lock first means repeated acquires never leave more than one
			// lock held.
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "hoctienghan:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Clearing the field makes a second release call do nothing.
		wakeLock = null;
	}
}

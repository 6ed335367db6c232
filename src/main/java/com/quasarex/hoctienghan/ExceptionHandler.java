package com.quasarex.hoctienghan;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with the activity it happened in, then hands it on to the handler
 * that was installed before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "ExceptionHandler";
	private final Activity mActivity;
	private final Thread.UncaughtExceptionHandler mPrevious;

	public ExceptionHandler(Activity activity) {
		mActivity = activity;
		// This is the handler installed when this one is built, so the crash still reaches it
		// after logging.
		mPrevious = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Crash in " + mActivity.getClass().getSimpleName(), ex);
		// Without an earlier handler, the exception is only logged.
		if (mPrevious != null) {
			mPrevious.uncaughtException(thread, ex);
		}
	}
}

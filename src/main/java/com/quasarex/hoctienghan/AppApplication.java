package com.quasarex.hoctienghan;

import android.app.Application;
import android.util.Log;

import com.britedex.imagemanager.ImageManager;

/**
 * Holds the process-wide application instance and sets up the thumbnail loader.
 */
public class AppApplication extends Application {

	private static final String TAG = "AppApplication";
	/**
	 * Set in onCreate. getInstance returns null until the application has been created.
	 */
	private static AppApplication mInstance;

	public static AppApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the loader starts, so later code can reach the instance.
		mInstance = this;
		// Three thumbnails download at once; the caches take their default sizes.
		ImageManager.getInstance(this, null, 3);
	}

	/**
	 * The analytics service is not available in this build, so events are only logged.
	 */
	public void trackEvent(String category, String action, String label) {
		Log.i(TAG, "event: " + category + " / " + action + " / " + label);
	}
}

package com.quasarex.hoctienghan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britedex.imagemanager.ImageManager;
import com.quasarex.hoctienghan.datacenter.DataHelper;
import com.quasarex.hoctienghan.db.DatabaseHelper;
import com.quasarex.hoctienghan.util.SPManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubs.youtube.YouTubeStubServer;

/**
 * Base of the app's tests: each test gets fresh singletons (Robolectric keeps static fields from
 * one test to the next), the stand-in server, and the settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected YouTubeStubServer server;

	@Before
	public void setUpApp() throws Exception {
		// Close the previous test's database before dropping the reference, so no test reuses an
		// old connection.
		if (DatabaseHelper.mDbHelper != null)
			DatabaseHelper.mDbHelper.close();
		DatabaseHelper.mDbHelper = null;
		clearStatic(DataHelper.class, "mInstance");
		clearStatic(ImageManager.class, "mInstance");
		// Rebuilt right after clearing, so screens that fetch it get an instance made for this
		// test's application.
		ImageManager.getInstance(RuntimeEnvironment.getApplication(), null, 3);
		server = YouTubeStubServer.start();
		// Set after the server starts, because its base URL is known only then.
		SPManager.setStringValue(DataHelper.API_HOST, server.baseUrl());
		SPManager.setStringValue(ServerUtilities.SERVER_URL, server.baseUrl() + "/register");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void clearStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/**
	 * Runs the main looper until the condition holds; background work (requests, thumbnails)
	 * posts its results there.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds in nanoseconds; nanoTime is not moved by wall-clock changes.
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			// Idle before checking, so results already posted count before the timeout is tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			assertTrue("timed out waiting", System.nanoTime() < end);
			// A short sleep lets background threads progress between idles.
			Thread.sleep(10);
		}
	}
}

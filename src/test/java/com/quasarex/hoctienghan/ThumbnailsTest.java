/*
 * These tests check list-row thumbnails loaded through ImageManager. A thumbnail is fetched from
 * the local server once, then served from the memory cache, and after the singleton is rebuilt,
 * from disk. A failed download must reach the listener. The listener stores the last bitmap in
 * loaded[0] and sets failed[0] on failure, so a test can poll for the result.
 */
package com.quasarex.hoctienghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.britedex.imagemanager.ImageLoadingListener;
import com.britedex.imagemanager.ImageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * Row thumbnails through ImageManager: server, memory cache, disk cache, failures.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailsTest extends AppTestCase {

	/**
	 * Holds the bitmap last passed to onLoadComplete; the test resets it to null before each push
	 * it checks.
	 */
	private final Bitmap[] loaded = new Bitmap[1];
	private final boolean[] failed = new boolean[1];
	private final ImageLoadingListener listener = new ImageLoadingListener() {
		public void onLoadComplete(ImageView imageView, Bitmap bitmap) {
			loaded[0] = bitmap;
		}

		public void onLoadFailed(ImageView imageView) {
			failed[0] = true;
		}
	};

	/**
	 * Assumes the view holds a BitmapDrawable; with no drawable yet this throws instead of
	 * returning null.
	 */
	private static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void rowThumbnailComesFromServerOnceThenFromTheCaches() throws Exception {
		Activity a = OnlineListsTest.openTile(R.id.rl_nhapmon);
		ListView lv = OnlineListsTest.list(a.getWindow().getDecorView());
		waitFor(() -> lv.getChildCount() > 0);
		ImageView row = (ImageView) lv.getChildAt(0).findViewById(R.id.iv_thumbnail);
		waitFor(() -> shown(row).getWidth() == 120);
		String url = OnlineListsTest.row(lv, 0).getThumbnail();
		String path = "/vi/m0xVQzJXtws/";
		// Exactly one request has reached this thumbnail path by the time the first row shows it.
		assertEquals(1, server.requestCount(path));

		// A recycled view: its earlier download ends after it shows a thumbnail from memory.
		String late = OnlineListsTest.row(lv, 9).getThumbnail();
		// First starts downloads of row 9's URL for this view and a listener view, then points the
		// same view at row 0's URL, which is already in memory.
		ImageView again = new ImageView(a);
		ImageManager.getInstance().push(late, again);
		ImageManager.getInstance().push(late, new ImageView(a), false, listener);
		ImageManager.getInstance().push(url, again);
		// The memory hit is applied at once, so both views share the same Bitmap instance.
		assertSame(shown(row), shown(again));
		waitFor(() -> loaded[0] != null);
		// After the older download finishes, the view still shows row 0's bitmap; the late result
		// must not overwrite the newer request.
		assertSame(shown(row), shown(again));
		loaded[0] = null;
		ImageManager.getInstance().push(url, new ImageView(a), false, listener);
		// Checked without waiting: a memory hit reaches the listener during push itself.
		assertSame(shown(row), loaded[0]);
		loaded[0] = null;

		// Clearing the private singleton field drops the memory cache, so the next getInstance
		// builds a fresh manager.
		Field instance = ImageManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		ImageManager.getInstance(RuntimeEnvironment.getApplication(), null, 3)
				.push(url, new ImageView(a), false, listener);
		waitFor(() -> loaded[0] != null);
		assertEquals(120, loaded[0].getWidth());
		// The bitmap came back 120 wide with no new request, so it was read from the disk cache.
		assertEquals(1, server.requestCount(path));
	}

	@Test
	public void failedThumbnailReachesTheListener() throws Exception {
		// The server answers 404 for thumbnail ids that start with "missing", which must end in
		// onLoadFailed.
		ImageManager.getInstance().push(server.baseUrl() + "/vi/missing1/mqdefault.png",
				new ImageView(RuntimeEnvironment.getApplication()), false, listener);
		waitFor(() -> failed[0]);
	}
}

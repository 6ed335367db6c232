/*
 * Tests the disk cache and the two-level cache manager with an 8×6 bitmap. The disk tests check
 * least-recently-used eviction by item count and by byte size, and check clearing. The manager
 * test checks that a URL key becomes a file named by its MD5 and a plain key keeps its own name.
 * It also checks that a new manager, whose memory cache starts empty, reads from disk and fills
 * memory again.
 */
package com.britedex.imagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CachesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

	private File dir(String name) {
		return DiskLruCache.getDiskCacheDir(context, name);
	}

	private DiskLruCache open(String name, long maxBytes, int maxItems) {
		DiskLruCache cache = DiskLruCache.openCache(context, dir(name), maxBytes, maxItems);
		// Lossless PNG of the same bitmap gives a file of the same size on every put, which lets
		// the byte limit be set as a whole number of entries.
		cache.setCompressParams(Bitmap.CompressFormat.PNG, 100);
		return cache;
	}

	@Test
	public void diskCacheDropsTheLeastRecentlyUsedPastEitherLimit() {
		// A throwaway cache holds one entry so the test can learn an entry's file size. A limit of
		// twice that size holds two entries and no more.
		open("probe", 1 << 20, 10).put("x", bitmap);
		long size = new File(dir("probe"), "cache_x").length();
		for (DiskLruCache cache : new DiskLruCache[] {open("items", 1 << 20, 2), open("bytes", 2 * size, 10)}) {
			cache.put("a", bitmap);
			cache.put("b", bitmap);
			// Reading a makes it the most recently used entry, so putting c evicts b under both
			// the two-item limit and the two-entry byte limit.
			assertEquals(8, cache.get("a").getWidth());
			cache.put("c", bitmap);
			assertTrue(cache.containsKey("a") && cache.containsKey("c"));
			assertFalse(cache.containsKey("b"));
		}
		// Eviction also deletes the evicted entry's file.
		assertFalse(new File(dir("bytes"), "cache_b").exists());
	}

	@Test
	public void diskCacheClearDeletesEveryEntry() {
		DiskLruCache cache = open("clear", 1 << 20, 10);
		cache.put("a", bitmap);
		cache.put("b", bitmap);
		cache.clearCache();
		assertFalse(cache.containsKey("a"));
		assertNull(cache.get("b"));
		// Clearing removes the files too, so the directory is left empty.
		assertEquals(0, dir("clear").list().length);
	}

	@Test
	public void cacheManagerKeysUrlsByTheirMd5() {
		String url = "http://127.0.0.1/vi/a1/mqdefault.png";
		CacheManager caches = new CacheManager(context, "keys");
		caches.addBitmapToCaches(url, bitmap);
		caches.addBitmapToCaches("plain", bitmap);
		assertTrue(new File(dir("keys"), "cache_" + MyUtils.toMD5String(url)).exists());
		assertTrue(new File(dir("keys"), "cache_plain").exists());
		assertSame(bitmap, caches.getBitmapFromMemCache(url));

		CacheManager restarted = new CacheManager(context, "keys");
		assertNull(restarted.getBitmapFromMemCache(url));
		// The restarted manager has nothing in memory, so the height of 6 comes from the file on
		// disk, and the next check shows that read also put the bitmap into memory.
		assertEquals(6, restarted.getBitmapFromCaches(url, true).getHeight());
		assertEquals(6, restarted.getBitmapFromMemCache(url).getHeight());
	}
}

package com.britedex.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bitmap cache stored as one compressed file per key in a single folder. Bounded by total file
 * bytes and by item count; the least recently used entries (by put or get) are deleted first.
 * All public methods are synchronized since ImageManager calls them from several AsyncTasks.
 */
public class DiskLruCache {
	private static final String TAG = "DiskLruCache";
	/**
	 * Only files with this prefix belong to the cache; the file name is the prefix plus the key.
	 */
	private static final String CACHE_FILENAME_PREFIX = "cache_";

	private final File mCacheDir;
	private final long mMaxByteSize;
	private final int mMaxItemSize;
	private long mByteSize = 0;
	private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
	private int mCompressQuality = 70;

	/**
	 * Key to file length in bytes; access order, so the first entry is the least recently used.
	 */
	private final Map<String, Long> mEntries = new LinkedHashMap<String, Long>(32, 0.75f, true);

	/**
	 * A folder named uniqueName in the app's cache dir; it is not created here.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	/**
	 * Creates cacheDir if needed and returns a cache over it, or null when the folder is not a
	 * writable directory. Cache files already in the folder are taken in, oldest first.
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize,
			int maxItemSize) {
		// A failed mkdirs is caught by the directory check below, which then returns null.
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		if (cacheDir.isDirectory() && cacheDir.canWrite())
			return new DiskLruCache(cacheDir, maxByteSize, maxItemSize);
		Log.w(TAG, "Cache dir not usable: " + cacheDir);
		return null;
	}

	private DiskLruCache(File cacheDir, long maxByteSize, int maxItemSize) {
		mCacheDir = cacheDir;
		mMaxByteSize = maxByteSize;
		mMaxItemSize = maxItemSize;
		File[] files = listCacheFiles();
		// Oldest first, so the oldest files end up least recently used.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File file : files) {
			long length = file.length();
			// Only prefixed files are listed, so cutting the prefix always leaves the key.
			mEntries.put(file.getName().substring(CACHE_FILENAME_PREFIX.length()), length);
			mByteSize += length;
		}
		// Files taken in may already exceed the limits, so they are trimmed at once.
		trimToSize();
	}

	public synchronized void setCompressParams(Bitmap.CompressFormat format, int quality) {
		mCompressFormat = format;
		mCompressQuality = quality;
	}

	/**
	 * Does not count as a use of the entry.
	 */
	public synchronized boolean containsKey(String key) {
		return mEntries.containsKey(key);
	}

	/**
	 * Writes the bitmap compressed to the key's file, replacing any previous entry, then evicts.
	 * On a write failure the key is dropped.
	 */
	public synchronized void put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null)
			return;
		File file = getCacheFile(key);
		boolean written;
		// The stream is closed before file.length() is read, so buffered bytes are counted.
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			written = bitmap.compress(mCompressFormat, mCompressQuality, out);
		} catch (IOException e) {
			written = false;
			Log.e(TAG, "put - " + e);
		}
		if (written) {
			long length = file.length();
			Long old = mEntries.put(key, length); // existing key: its old size is replaced
			// For example, replacing a 40 000-byte file with a 35 000-byte one lowers the total by
			// 5 000.
			mByteSize += length - (old != null ? old : 0);
			trimToSize();
		} else {
			// A partly written file is removed so the next open does not take it in.
			file.delete();
			removeEntry(key);
		}
	}

	/**
	 * Decodes the key's file; a hit marks the entry most recently used. Returns null when the key
	 * is unknown, and drops the entry when its file is missing or undecodable.
	 */
	public synchronized Bitmap get(String key) {
		if (key == null || !mEntries.containsKey(key))
			return null;
		File file = getCacheFile(key);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap == null) {
			file.delete();
			removeEntry(key);
			return null;
		}
		mEntries.get(key); // access order: move to most recently used
		file.setLastModified(System.currentTimeMillis()); // keeps the order across restarts
		return bitmap;
	}

	/**
	 * Deletes every cache file in the folder, including ones not tracked, and forgets all entries.
	 */
	public synchronized void clearCache() {
		for (File file : listCacheFiles())
			file.delete();
		mEntries.clear();
		mByteSize = 0;
	}

	/**
	 * Deletes least recently used entries until both the byte and the item limits hold.
	 */
	private void trimToSize() {
		Iterator<Map.Entry<String, Long>> it = mEntries.entrySet().iterator();
		// This runs from the least recently used entry first. An entry larger than the byte limit
		// is deleted right after its own put.
		while ((mByteSize > mMaxByteSize || mEntries.size() > mMaxItemSize) && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			getCacheFile(eldest.getKey()).delete();
			mByteSize -= eldest.getValue();
			// Removing through the iterator keeps the iteration over the access-ordered map valid.
			it.remove();
		}
	}

	private void removeEntry(String key) {
		Long old = mEntries.remove(key);
		if (old != null)
			mByteSize -= old;
	}

	private File getCacheFile(String key) {
		return new File(mCacheDir, CACHE_FILENAME_PREFIX + key);
	}

	private File[] listCacheFiles() {
		File[] files = mCacheDir.listFiles();
		// listFiles gives null when the folder is missing or unreadable.
		if (files == null)
			return new File[0];
		int count = 0;
		for (File file : files) {
			// Matches are packed to the front of the same array. The count never passes the read
			// position, so no file is overwritten before it is checked.
			if (file.isFile() && file.getName().startsWith(CACHE_FILENAME_PREFIX))
				files[count++] = file;
		}
		return Arrays.copyOf(files, count);
	}
}

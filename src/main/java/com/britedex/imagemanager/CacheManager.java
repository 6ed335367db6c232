/*
 * Keeps bitmaps in an in-memory LRU cache and a DiskLruCache, and either one can be switched off
 * through CacheParams, which leaves its field null. Every method replaces a key that begins with
 * "http" by its MD5 hex digest, so a bitmap stored under a URL is found again under that same URL.
 * Lookups try memory first and then disk, and can copy a disk hit back into memory.
 */
package com.britedex.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import java.io.File;

public class CacheManager {
	private static final String TAG = "CacheManager";	

	private LruCache<String, Bitmap> mMemCache;
	private DiskLruCache mDiskCache;

	public CacheManager(Context context, CacheParams cacheParams) {
		init(context, cacheParams);
	}

	public CacheManager(Context context, String uniqueName) {
		init(context, new CacheParams(uniqueName));
	}

	/**
	 * A disabled layer stays null, and every public method checks for null before it touches a
	 * layer.
	 */
	private void init(Context context, CacheParams cacheParams) {
		if (cacheParams.isDiskCacheEnabled()) {
			File diskCacheDir = DiskLruCache.getDiskCacheDir(context,
					cacheParams.getCacheName());
			mDiskCache = DiskLruCache.openCache(context, diskCacheDir,
					cacheParams.getDiskCacheSize(),
					cacheParams.getDiskCacheItemSize());
			mDiskCache.setCompressParams(cacheParams.getCompressFormat(),
					cacheParams.getCompressQuality());
			if (cacheParams.isClearDiskCacheOnStart())
				mDiskCache.clearCache();
		}

		if (cacheParams.isMemCacheEnabled()) {
			mMemCache = new LruCache<String, Bitmap>(
					cacheParams.getMemCacheSize()) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return Utils.getBitmapSize(value);
				}
			};
		}
	}

	public void addBitmapToCaches(String key, Bitmap bitmap) {
		if (key == null || bitmap == null)
			return;
		if (key.startsWith("http")) {
			key = MyUtils.toMD5String(key);
		}
		// In either layer an existing entry is kept, not replaced.
		if (mMemCache != null && mMemCache.get(key) == null) {
			mMemCache.put(key, bitmap);
		}
		if (mDiskCache != null && !mDiskCache.containsKey(key)) {
			mDiskCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		if (mMemCache != null) {
			if (key.startsWith("http")) {
				key = MyUtils.toMD5String(key);
			}
			Bitmap memBitmap = mMemCache.get(key);
			if (memBitmap != null) {
				Log.d(TAG, "Memory cache hit");
				return memBitmap;
			}
		}
		return null;
	}

	public Bitmap getBitmapFromDiskCache(String key,
			boolean addBitmapBackToMemCacheIfNeed) {
		Bitmap ret = null;
		if (mDiskCache != null) {
			if (key.startsWith("http")) {
				key = MyUtils.toMD5String(key);
			}			
			ret = mDiskCache.get(key);
			// Copying the disk hit into memory lets the next getBitmapFromMemCache call return it
			// without reading the disk.
			if (addBitmapBackToMemCacheIfNeed && ret != null && mMemCache != null) {
				mMemCache.put(key, ret);
			}
		}
		return ret;
	}

	public Bitmap getBitmapFromCaches(String key,
			boolean addBitmapBackToMemCacheIfNeed) {
		// MD5 hex uses only the characters 0-9 and a-f, so the hashed key never starts with "http"
		// and the callees leave it unchanged.
		if (key.startsWith("http")) {
			key = MyUtils.toMD5String(key);
		}
		Bitmap ret = getBitmapFromMemCache(key);
		if (ret == null)
			ret = getBitmapFromDiskCache(key, addBitmapBackToMemCacheIfNeed);
		return ret;
	}

	public void clearCaches() {
		if (mDiskCache != null) {
			// The disk is cleared on a new thread, so when this returns the memory cache is
			// already empty but disk entries may remain.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mDiskCache.clearCache();
				}
			}).start();
		}
		if (mMemCache != null) {
			mMemCache.evictAll();
		}
	}

}

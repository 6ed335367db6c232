/*
 * Holds cache settings, each starting from a default, as a mutable object with no validation.
 * CacheManager reads them once in its constructor, so a change made after that has no effect on an
 * existing cache. ImageManager builds one with a fixed name and a memory size of its own when it
 * is given none.
 */
package com.britedex.imagemanager;

import android.graphics.Bitmap;

public class CacheParams {
	private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

	/**
	 * 5 * 1048576 = 5242880, the limit passed to LruCache and compared against the sum of sizeOf
	 * values.
	 */
	private static final int DEFAULT_MEM_CACHE_SIZE = 1024 * 1024 * 5; // 5MB
	/**
	 * 10 * 1048576 = 10485760, passed together with the item count to DiskLruCache.openCache.
	 */
	private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 10; // 10MB
	private static final int DEFAULT_DISK_CACHE_ITEM_SIZE = 200; // No more than
																	// 200 item
																	// in disk
																	// cache

	private static final int DEFAULT_COMPRESS_QUALITY = 70;

	private static final boolean DEFAULT_MEM_CACHE_ENABLED = true;
	private static final boolean DEFAULT_DISK_CACHE_ENABLED = true;
	private static final boolean DEFAULT_CLEAR_DISK_CACHE_ON_START = false;

	/**
	 * Passed to DiskLruCache.getDiskCacheDir to name the cache directory; it has no setter, so it
	 * is fixed at construction.
	 */
	private String mUniqueName;
	private int mMemCacheSize = DEFAULT_MEM_CACHE_SIZE;
	private int mDiskCacheSize = DEFAULT_DISK_CACHE_SIZE;
	private int mDiskCacheItemSize = DEFAULT_DISK_CACHE_ITEM_SIZE;	

	private Bitmap.CompressFormat mCompressFormat = DEFAULT_COMPRESS_FORMAT;
	private int mCompressQuality = DEFAULT_COMPRESS_QUALITY;

	/**
	 * When false, CacheManager builds no memory cache, and lookups fall through to the disk cache
	 * or return null.
	 */
	private boolean mMemCacheEnabled = DEFAULT_MEM_CACHE_ENABLED;
	private boolean mDiskCacheEnabled = DEFAULT_DISK_CACHE_ENABLED;
	/**
	 * When true, CacheManager clears the disk cache every time one is constructed with these
	 * params.
	 */
	private boolean mClearDiskCacheOnStart = DEFAULT_CLEAR_DISK_CACHE_ON_START;

	public CacheParams(String uniqueName) {
		this.mUniqueName = uniqueName;
	}

	public String getCacheName() {
		return mUniqueName;
	}

	public int getMemCacheSize() {
		return mMemCacheSize;
	}

	/**
	 * No check is made here, but LruCache rejects a size of zero or less when CacheManager builds
	 * the memory cache.
	 */
	public void setMemCacheSize(int memCacheSize) {
		this.mMemCacheSize = memCacheSize;
	}

	public int getDiskCacheSize() {
		return mDiskCacheSize;
	}

	public void setDiskCacheSize(int diskCacheSize) {
		this.mDiskCacheSize = diskCacheSize;
	}

	public Bitmap.CompressFormat getCompressFormat() {
		return mCompressFormat;
	}

	public void setCompressFormat(Bitmap.CompressFormat compressFormat) {
		this.mCompressFormat = compressFormat;
	}

	public int getCompressQuality() {
		return mCompressQuality;
	}

	public void setCompressQuality(int quality) {
		this.mCompressQuality = quality;
	}
	

	public boolean isMemCacheEnabled() {
		return mMemCacheEnabled;
	}

	public void setMemCacheEnabled(boolean cacheInMem) {
		this.mMemCacheEnabled = cacheInMem;
	}

	public boolean isDiskCacheEnabled() {
		return mDiskCacheEnabled;
	}

	public void setDiskCacheEnabled(boolean cacheOnDisk) {
		this.mDiskCacheEnabled = cacheOnDisk;
	}

	public boolean isClearDiskCacheOnStart() {
		return mClearDiskCacheOnStart;
	}

	public void setClearDiskCacheOnStart(boolean clearDiskCacheOnStart) {
		this.mClearDiskCacheOnStart = clearDiskCacheOnStart;
	}

	public int getDiskCacheItemSize() {
		return mDiskCacheItemSize;
	}

	public void setDiskCacheItemSize(int diskCacheItemSize) {
		this.mDiskCacheItemSize = diskCacheItemSize;
	}

}

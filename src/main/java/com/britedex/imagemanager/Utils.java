package com.britedex.imagemanager;

import android.graphics.Bitmap;

/**
 * Small bitmap helpers shared by the caches.
 */
public class Utils {
	/**
	 * Size of the bitmap's pixel data in bytes (row bytes times height), used to weigh memory
	 * cache entries.
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		// For example, 1 200 row bytes by 300 rows weighs 360 000 bytes.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}

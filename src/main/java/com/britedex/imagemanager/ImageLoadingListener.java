package com.britedex.imagemanager;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Callbacks run on the UI thread, from onPostExecute or, on a memory-cache hit, from push itself.
 */
public interface ImageLoadingListener { 
	void onLoadComplete(ImageView imageView, Bitmap bitmap);
	void onLoadFailed(ImageView imageView);
}

package com.britedex.imagemanager;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Callbacks run from onPostExecute, on the UI thread.
 */
public interface ImageLoadingListener { 
	void onLoadComplete(ImageView imageView, Bitmap bitmap);
	void onLoadFailed(ImageView imageView);
}

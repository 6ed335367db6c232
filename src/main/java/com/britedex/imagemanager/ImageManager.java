/*
 * Loads bitmaps from http URLs into ImageViews through a shared CacheManager, as a singleton that
 * the three-argument getInstance must create before the no-argument one works. push serves a
 * memory-cache hit at once; otherwise it queues the view under its URL and starts a Downloader if
 * fewer than the limit are running. Each Downloader tries the disk cache, then an HTTP GET, and on
 * the UI thread delivers the result to each queued view still tagged with that URL. It then
 * removes the URL and calls downloadNextIfNeed, which starts the oldest or newest pending URL
 * depending on mIsFIFS.
 */
package com.britedex.imagemanager;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageManager {
	private static final int CONNECTION_TIMEOUT = 10000; // 10seconds

	private static final String TAG = "ImageManager";
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object.
	 */
	private volatile static ImageManager mInstance = null;
	private CacheManager mCaches;
	private int mMaxConcurrentDownload = 3;
	private boolean mIsFIFS = true; //First image first serve. Get and serve first pushed image in queue.
	private boolean mIsFadeIn = false;
	
	/**
	 * Insertion order matters: downloadNextIfNeed scans these keys in push order or in reverse.
	 * Each list holds every view waiting for that URL.
	 */
	private Map<String, List<ImageViewWrapper>> mHash; //store image queue
	/**
	 * Holds URLs with a running Downloader; its size is compared against mMaxConcurrentDownload
	 * before any new task starts.
	 */
	private List<String> mDownloadingUrl; //store current downloading url

	private ImageManager(Context context, CacheParams cacheParams, int maxConcurrentDownload) {
		if (cacheParams == null) {			
			ActivityManager mgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			int memClass = mgr.getMemoryClass();
			// With a memory class of 64, this is 64 * 1048576 / 8 = 8388608 bytes, an eighth of
			// the app's memory class.
			int memCacheSize = 1024 * 1024 * memClass / 8;

			cacheParams = new CacheParams("imagecaches");
			cacheParams.setMemCacheSize(memCacheSize);

		}
		mCaches = new CacheManager(context, cacheParams);
		mMaxConcurrentDownload = maxConcurrentDownload;
		mHash = new LinkedHashMap<String, List<ImageViewWrapper>>();
		mDownloadingUrl = new ArrayList<String>(mMaxConcurrentDownload);
	}
	
	/**
	 * Only the first call's arguments take effect; later calls return the existing instance and
	 * ignore theirs.
	 */
	public static ImageManager getInstance(Context context, CacheParams cacheParams, int maxConcurrentDownload) {
		if (mInstance == null) {
			synchronized (ImageManager.class) {
				if (mInstance == null) {
					mInstance = new ImageManager(context, cacheParams, maxConcurrentDownload);
				}
			}
		}
		
		return mInstance;
	}
	
	public static ImageManager getInstance() {
		if (mInstance == null) {
			throw new IllegalStateException("ImageManager have not been initialized");
		}
		return mInstance;
	}
	
	public void setFIFS(boolean isFIFS) {
		this.mIsFIFS = isFIFS;
	}
	
	public boolean isFIFS() {
		return mIsFIFS;
	}
	
	public void setFadeIn(boolean isFadeIn) {
		this.mIsFadeIn = isFadeIn;
	}
	
	public boolean isFadeIn() {
		return mIsFadeIn;
	}

	public void push(String url, ImageView imageView) {
		push(url, imageView, mIsFadeIn, null);
	}
	
	public void push(String url, ImageView imageView, boolean isFadeIn) {
		push(url, imageView, isFadeIn, null);
	}

	@SuppressLint("NewApi")
	public void push(String url, ImageView imageView, boolean isFadeIn, ImageLoadingListener loadingListener) {
		// A null URL, a URL not starting with "http" or a null view returns silently, with no
		// listener callback.
		if (url == null || !url.startsWith("http") || imageView == null)
			return;

		Bitmap bitmap = mCaches.getBitmapFromMemCache(url);
		if (bitmap != null) {
			 imageView.setTag(url); // a download still pending for this view's old URL must not overwrite it
			 imageView.setImageBitmap(bitmap);
			 if (loadingListener != null)
				 loadingListener.onLoadComplete(imageView, bitmap);
		} else {
			synchronized (mHash) {
				// A URL already pending only gains another waiting view; no second download
				// starts.
				if (mHash.containsKey(url)) {
					List<ImageViewWrapper> list = mHash.get(url);
					list.add(new ImageViewWrapper(url, imageView, isFadeIn, loadingListener));
					mHash.put(url, list);
				} else {
					List<ImageViewWrapper> list = new ArrayList<ImageViewWrapper>();
					list.add(new ImageViewWrapper(url, imageView, isFadeIn, loadingListener));
					mHash.put(url, list);

					// Start downloader if need
					if (mDownloadingUrl.size() < mMaxConcurrentDownload) {
						 mDownloadingUrl.add(url);
						 // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the
						 // thread pool executor is needed for parallel downloads.
						 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							 new Downloader().execute(url);
						 } else {
							 new Downloader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
						 }						 					
					}
				}
			}
		}
	}

	class Downloader extends AsyncTask<String, Void, Bitmap> {
		/**
		 * Set on a disk hit so that onPostExecute skips the fade-in for images that did not come
		 * from the network.
		 */
		private boolean mIsGetFromDiskCache = false;
		private String mUrl;

		@Override
		protected Bitmap doInBackground(String... params) {
			mUrl = params[0];
			Log.i(TAG, "fetching " + mUrl);
			// Passing true also copies a disk hit into the memory cache.
			Bitmap ret = mCaches.getBitmapFromDiskCache(mUrl, true);
			
			if (ret != null) {
				mIsGetFromDiskCache = true;
				return ret;
			}
			
			
			HttpURLConnection conn = null;
			try {
				URL serverUrl = new URL(mUrl);
				conn = (HttpURLConnection) serverUrl.openConnection();
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setReadTimeout(CONNECTION_TIMEOUT);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");				

				int httpCode = conn.getResponseCode();				
				
				// Only 200 and 201 are decoded; any other code or any exception leaves ret null,
				// which leads to onLoadFailed.
				if (httpCode == HttpURLConnection.HTTP_OK
						|| httpCode == HttpURLConnection.HTTP_CREATED) {
					InputStream inputStream = new BufferedInputStream(conn.getInputStream());
					ret = BitmapFactory.decodeStream(inputStream);
				}
			} catch (Exception e) {
				ret = null;
			} finally {				
				if (conn != null) {
					conn.disconnect();
				}
			}
			
			if (ret != null) {
				mCaches.addBitmapToCaches(mUrl, ret);
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Log.i(TAG, "Finish fetching " + mUrl);
			if (result != null) {
				// Both branches remove the URL from the running list and the queue, so a later
				// push of the same URL starts a fresh load.
				ImageManager.this.mDownloadingUrl.remove(mUrl);
				List<ImageViewWrapper> list = ImageManager.this.mHash.remove(mUrl);				
				if (list != null) {										
					for (ImageViewWrapper imgWrapper : list) {
						ImageView imgview = imgWrapper.imageViewRef.get();
						// A view re-pushed with another URL has a different tag and is skipped;
						// for example, a recycled row tagged B ignores the result for A.
						if (imgview != null && mUrl.equals(imgview.getTag())) {
							if (imgWrapper.isFadeIn && !mIsGetFromDiskCache) {
								// The fade goes from alpha 0 to 1 over 600 ms.
								Animation fadeIn = new AlphaAnimation(0, 1);
								fadeIn.setDuration(600);
								imgview.startAnimation(fadeIn);
							}
							
							imgview.setImageBitmap(result);
							if (imgWrapper.loadingListener != null)
								imgWrapper.loadingListener.onLoadComplete(imgview, result);
						}
					}
				}				
			} else {
				ImageManager.this.mDownloadingUrl.remove(mUrl);
				List<ImageViewWrapper> list = ImageManager.this.mHash.remove(mUrl);				
				if (list != null) {										
					for (ImageViewWrapper imgWrapper : list) {
						ImageView imgview = imgWrapper.imageViewRef.get();
						if (imgview != null && mUrl.equals(imgview.getTag())) {
							if (imgWrapper.loadingListener != null) 
								imgWrapper.loadingListener.onLoadFailed(imgview);
						}
					}
				}		
			}

			// Start another Downloader if pushed hash still has image url which is not currently downloading by other Downloader 
			downloadNextIfNeed();
		}

	}
	
	public void clearCaches() {
		mCaches.clearCaches();
	}

	@SuppressLint("NewApi")
	private synchronized void downloadNextIfNeed() {
		if (mDownloadingUrl.size() < mMaxConcurrentDownload) {
			String nextDownloadUrl = null;
			synchronized (mHash) {				
				Set<String> pushedUrl = mHash.keySet();							
				if (mIsFIFS) {
					for (String url : pushedUrl) {
						if (!mDownloadingUrl.contains(url)) {
							nextDownloadUrl = url;
							break;
						}
					}
				} else {
					Object[] pushedUrlArr= pushedUrl.toArray();
					int size = pushedUrlArr.length;
					for (int i = size - 1; i>= 0; i--) {
						if (!mDownloadingUrl.contains(pushedUrlArr[i].toString())) {
							nextDownloadUrl = pushedUrlArr[i].toString();
							break;
						}
					}
				}				
			}
			
			// There is still image url need to fetch
			if (nextDownloadUrl != null) {
				// This checks the limit again before adding, so the running count never exceeds
				// mMaxConcurrentDownload here.
				if (mDownloadingUrl.size() < mMaxConcurrentDownload) {
					mDownloadingUrl.add(nextDownloadUrl);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						new Downloader().execute(nextDownloadUrl);
					} else {
						new Downloader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, nextDownloadUrl);
					}		
				}								
			}
		}
	}	
	
	// Wrapper around ImageView. Provide 1-way link between ImageView and its URL
	// This will by pass the side-effect from View recycling mechanism
	static class ImageViewWrapper {
		/**
		 * The weak reference lets a queued ImageView be collected; a collected view is skipped
		 * when its result arrives.
		 */
		private WeakReference<ImageView> imageViewRef;
		private boolean isFadeIn;
		private ImageLoadingListener loadingListener;
		
		public ImageViewWrapper(String url, ImageView imageView) {
			this(url, imageView, false, null);
		}
		
		public ImageViewWrapper(String url, ImageView imageView, boolean isFadeIn, ImageLoadingListener listener) {
			// Setting the tag here is what onPostExecute compares against, so the view's latest
			// push decides which result it shows.
			imageView.setTag(url);
			this.imageViewRef = new WeakReference<ImageView>(imageView);
			this.isFadeIn = isFadeIn;
			this.loadingListener = listener;
		}
	}
}

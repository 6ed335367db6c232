/*
 * Runs YouTube data requests on a pool of three threads and posts each parsed Result to observers
 * on the main thread. Every result carries its Params, so observers can tell which method and id
 * it answers. A fetch always produces a Result: the parsed body, SERVER_ERROR for a non-200
 * status, or NETWORK_ERROR for an I/O failure.
 */
package com.quasarex.hoctienghan.datacenter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quasarex.hoctienghan.util.SPManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches playlists and videos off the main thread and hands every Result to the observers on the
 * main thread; each observer picks out the results of its own method.
 */
public class DataHelper extends Observable {
	private static final String TAG = "DataHelper";
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String DEFAULT_HOST = "https://www.googleapis.com";
	/**
	 * Setting that points the requests at another host than Google's.
	 */
	public static final String API_HOST = "API_HOST";
	private static final int TIMEOUT = 15000;

	private static DataHelper mInstance;

	/**
	 * A fixed pool lets at most three fetches run at once; later requests wait in its queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so observers may update views directly.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized, so threads that race on first use still get one instance.
	 */
	public static synchronized DataHelper getInstance() {
		if (mInstance == null) {
			mInstance = new DataHelper();
		}
		return mInstance;
	}

	public void getLisVideo(String playlistId, int maxResults, Method method) {
		request(new Params(method, playlistId, maxResults, null),
				String.format(Urls.GET_LIST_VIDEO, encode(playlistId), maxResults));
	}

	public void getLisVideoMore(String playlistId, int maxResults, Method method, String pageToken) {
		// A null pageToken is encoded as an empty string.
		request(new Params(method, playlistId, maxResults, pageToken),
				String.format(Urls.GET_LIST_VIDEO_MORE, encode(playlistId), maxResults, encode(pageToken)));
	}

	public void getLisPlayList(String keyword, int maxResults) {
		// The method is always GET_PLAYLIST, so observers tell searches apart by the keyword in
		// Params.
		request(new Params(Method.GET_PLAYLIST, keyword, maxResults, null),
				String.format(Urls.GET_PLAYLIST, encode(keyword), API_KEY, maxResults));
	}

	private static String encode(String value) {
		try {
			// A null value becomes an empty string rather than throwing.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			throw new IllegalStateException(e);
		}
	}

	private void request(final Params params, String url) {
		// The host setting is read on every request. When the setting is absent, the default
		// replaces itself and the URL is unchanged.
		final String address = url.replace(DEFAULT_HOST, SPManager.getStringValue(API_HOST, DEFAULT_HOST));
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = fetch(params, address);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// Observable drops notifyObservers unless setChanged was called first.
						setChanged();
						notifyObservers(result);
					}
				});
			}
		});
	}

	private Result fetch(Params params, String address) {
		Result result;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Only HTTP 200 is parsed; any other code yields a Result holding only SERVER_ERROR.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				result = Parser.parse(in, params);
				in.close();
			} else {
				result = new Result();
				result.setError(Error.SERVER_ERROR);
			}
		} catch (IOException e) {
			Log.e(TAG, "request failed: " + address, e);
			result = new Result();
			result.setError(Error.NETWORK_ERROR);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Params are attached on every path, including errors, so observers can always match a
		// result to its request.
		result.setParams(params);
		return result;
	}
}

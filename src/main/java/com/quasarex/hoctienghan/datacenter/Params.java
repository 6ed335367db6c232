package com.quasarex.hoctienghan.datacenter;

/**
 * One request: its method and the values it was made with.
 */
public class Params {
	private final Method mMethod;
	private final String mId;
	private final int mMaxResults;
	/**
	 * Null except in requests made by getLisVideoMore.
	 */
	private final String mPageToken;

	public Params(Method method, String id, int maxResults, String pageToken) {
		mMethod = method;
		mId = id;
		mMaxResults = maxResults;
		mPageToken = pageToken;
	}

	public Method getMethod() {
		return mMethod;
	}

	/**
	 * The playlist id, or the search keyword for GET_PLAYLIST.
	 */
	public String getId() {
		return mId;
	}

	/**
	 * The number of items asked for in one page.
	 */
	public int getMaxResults() {
		return mMaxResults;
	}

	public String getPageToken() {
		return mPageToken;
	}
}

package com.quasarex.hoctienghan.datacenter;

import android.content.Context;

import com.quasarex.hoctienghan.R;

/**
 * Why a request failed: the server answered with an error or an unreadable body, or it could not
 * be reached.
 */
public enum Error {
	SERVER_ERROR(R.string.error_server),
	NETWORK_ERROR(R.string.error_connection);

	private final int mMessageId;

	Error(int messageId) {
		mMessageId = messageId;
	}

	/**
	 * This is not an override of toString(). The message comes from resources, so it needs a
	 * Context.
	 */
	public String toString(Context context) {
		return context.getString(mMessageId);
	}
}

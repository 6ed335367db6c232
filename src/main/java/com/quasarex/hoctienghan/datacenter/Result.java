package com.quasarex.hoctienghan.datacenter;

import android.os.Bundle;

/**
 * The answer to one request: the parsed data, or an error, with extras such as the page token.
 */
public class Result {
	private Params mParams;
	/**
	 * Typed as Object, so every reader must cast it to whatever its request parses into.
	 */
	private Object mData;
	private Error mError;
	/**
	 * Null until setExtraBundle is called, so readers must check it before reading extras.
	 */
	private Bundle mExtraBundle;

	public Params getParams() {
		return mParams;
	}

	public void setParams(Params params) {
		mParams = params;
	}

	public Object getData() {
		return mData;
	}

	public void setData(Object data) {
		mData = data;
	}

	public Error getError() {
		return mError;
	}

	public void setError(Error error) {
		mError = error;
	}

	public Bundle getExtraBundle() {
		return mExtraBundle;
	}

	public void setExtraBundle(Bundle extraBundle) {
		mExtraBundle = extraBundle;
	}
}

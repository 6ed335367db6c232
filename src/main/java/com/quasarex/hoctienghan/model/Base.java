/*
 * Holds an id, a title, a thumbnail address and a date as plain strings, with a getter and setter
 * for each. It is Serializable, so subclasses can be written to streams or put in a Bundle.
 */
package com.quasarex.hoctienghan.model;

import java.io.Serializable;

/**
 * Fields shared by the stored and fetched items: id, title, thumbnail url and date.
 */
public class Base implements Serializable {

	/**
	 * The serial version is fixed, so objects serialized earlier still read back while the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String mId;
	private String mTitle;
	private String mThumbnail;
	private String mDate;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getThumbnail() {
		return mThumbnail;
	}

	public void setThumbnail(String thumbnail) {
		mThumbnail = thumbnail;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		mDate = date;
	}
}

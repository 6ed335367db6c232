/*
 * Models a video or playlist entry with a link, type, note and display name. It also keeps a map
 * that holds at most one Vid per quality.
 */
package com.quasarex.hoctienghan.model;

import java.io.Serializable;
import java.util.HashMap;

public class Video extends Base implements Serializable {

	private static final long serialVersionUID = 1L;

	/* Members */
	private HashMap<VidQuality, Vid> mVids;
	private String mLink;
	private String mType;
	private String mNote;
	private String mFullName;

	public Video() {
		mVids = new HashMap<VidQuality, Vid>();
	}

	public String getLink() {
		return mLink;
	}

	public void setLink(String link) {
		mLink = link;
	}

	/**
	 * The map is keyed by the Vid's own quality. Adding a second 480p Vid replaces the first and
	 * returns it, and null is returned when that quality was empty.
	 */
	public Vid add(Vid vid) {
		return mVids.put(vid.getVidQuality(), vid);
	}

	public Vid get(VidQuality vidQuality) {
		return mVids.get(vidQuality);
	}
	
	public boolean contains(VidQuality vidQuality) {
		return mVids.containsKey(vidQuality);
	}
	
	/**
	 * Counts the stored qualities; mLink is not counted.
	 */
	public int size() {
		return mVids.size();
	}

	public String getFullName() {
		return mFullName;
	}

	public void setFullName(String fullName) {
		mFullName = fullName;
	}

	public String getType() {
		return mType;
	}

	public void setType(String type) {
		mType = type;
	}

	public String getNote() {
		return mNote;
	}

	public void setNote(String note) {
		mNote = note;
	}
}

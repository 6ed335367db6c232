/*
 * Pairs one stream link with its quality, so a Video can hold one link per resolution. The empty
 * constructor leaves both fields null for the setters to fill.
 */
package com.quasarex.hoctienghan.model;

import java.io.Serializable;

public class Vid implements Serializable {

	private static final long serialVersionUID = 1L;

	private VidQuality mVidQuality;
	private String mLink;
	
	public Vid() {
	}


	public Vid(VidQuality vidQuality, String link) {
		mVidQuality = vidQuality;
		mLink = link;
	}

	public String getLink() {
		return mLink;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public VidQuality getVidQuality() {
		return mVidQuality;
	}

	public void setVidQuality(VidQuality vidQuality) {
		this.mVidQuality = vidQuality;
	}
}

/*
 * Names four video resolutions, parsed from labels such as "720p".
 */
package com.quasarex.hoctienghan.model;

import java.io.Serializable;

public enum VidQuality implements Serializable {
	p360, p480, p720, p1080;

	/**
	 * Matching is exact and case-sensitive. Unknown labels give null, and a null argument throws
	 * NullPointerException.
	 */
	public static VidQuality fromString(String vidQuality) {
		return vidQuality.equals("360p") ? p360 : vidQuality.equals("480p") ? p480
				: vidQuality.equals("720p") ? p720 : vidQuality.equals("1080p") ? p1080
						: null;
	}
}

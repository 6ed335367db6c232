/*
 * Stand-in for the Google Mobile Ads AdRequest (the ad service is not rebuilt here): a request
 * carries nothing and only exists so AdView.loadAd can be called as the app calls it.
 */
package com.google.android.gms.ads;

public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

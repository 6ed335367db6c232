/*
 * Stand-in for the Google Mobile Ads AdView (the ad service is not rebuilt here): a plain view
 * the layouts can hold; loadAd draws a banner placeholder and fetches nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(0xFF, 0xF5, 0x9D));
		setTextColor(Color.rgb(0x21, 0x21, 0x21));
		setGravity(Gravity.CENTER);
		setText("Ad");
	}
}

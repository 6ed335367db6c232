/*
 * Stand-in for the SlidingMenu library's SlidingMenu (not served by the package registry): a
 * frame that holds the activity's content and, over it, the menu ("behind") view, which toggle
 * shows and hides. It does not animate or follow swipes.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private final FrameLayout mContent;
	private final FrameLayout mBehind;
	private int mShadowWidth;
	private float mBehindScrollScale;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		mBehind = new FrameLayout(context);
		mBehind.setVisibility(View.GONE);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Only stores the width and draws no shadow, unlike the library.
	 */
	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** The menu leaves this much of the content visible at its right. */
	public void setBehindOffsetRes(int resId) {
		((ViewGroup.MarginLayoutParams) mBehind.getLayoutParams()).rightMargin = getResources()
				.getDimensionPixelSize(resId);
		mBehind.requestLayout();
	}

	/**
	 * Stored but never read here.
	 */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void toggle() {
		mBehind.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}

	public boolean isMenuShowing() {
		return mBehind.getVisibility() == View.VISIBLE;
	}
}

/*
 * Builds a pager whose page count and page titles come from the titles array given at
 * construction, so the array's length is the page count. Subclasses supply the fragment for each
 * page.
 */
package com.quasarex.hoctienghan.fragment.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pager with one page for each title it is given.
 */
public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

	private final String[] mTitles;

	public BaseFragmentStatePagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		mTitles = titles;
	}

	@Override
	public int getCount() {
		return mTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position outside the array's range throws ArrayIndexOutOfBoundsException.
		return mTitles[position];
	}
}

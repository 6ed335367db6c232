package com.quasarex.hoctienghan.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Pager over six fixed tab titles handed to the base adapter.
 */
public class MainFragmentStatePagerAdapter extends BaseFragmentStatePagerAdapter {
	private static final String[] mTitles = {"Nhập môn", "Sơ cấp 1", "Sơ cấp 2", "Trung cấp", "Truyền hình", "Hội thoại"};
	
	public MainFragmentStatePagerAdapter(FragmentManager fm) {
		super(fm, mTitles);
	}

	@Override
	public Fragment getItem(int pos) {
		// Returns null for every position.
		return null;
	}

}

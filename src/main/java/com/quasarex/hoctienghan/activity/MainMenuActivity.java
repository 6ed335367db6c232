/*
 * Uses its own pager layout instead of the single-fragment frame, and fills the pager with course
 * tabs.
 */
package com.quasarex.hoctienghan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.fragment.adapter.MainFragmentStatePagerAdapter;

/**
 * Pages through the courses, one tab of videos each.
 */
public class MainMenuActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate sets the main_menu layout first, so the pager can be found after it
		// returns.
		super.onCreate(savedInstanceState);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new MainFragmentStatePagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected int getContentLayout() {
		// This layout must contain R.id.pager.
		return R.layout.main_menu;
	}

	@Override
	protected Fragment createFragment() {
		// Returning null makes the base class skip its fragment transaction.
		return null;
	}
}

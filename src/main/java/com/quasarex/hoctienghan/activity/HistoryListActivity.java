/*
 * Hosts the watch-history list fragment in the base class's frame.
 */
package com.quasarex.hoctienghan.activity;

import android.support.v4.app.Fragment;

import com.quasarex.hoctienghan.fragment.ListHistoryFragment;

/**
 * Shows the watched videos.
 */
public class HistoryListActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return ListHistoryFragment.newInstance();
	}
}

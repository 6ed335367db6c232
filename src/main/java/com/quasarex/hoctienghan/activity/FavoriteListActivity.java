/*
 * Hosts the favourite-videos list fragment in the base class's frame.
 */
package com.quasarex.hoctienghan.activity;

import android.support.v4.app.Fragment;

import com.quasarex.hoctienghan.fragment.ListFavoriteFragment;

/**
 * Shows the favourite videos.
 */
public class FavoriteListActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return ListFavoriteFragment.newInstance();
	}
}

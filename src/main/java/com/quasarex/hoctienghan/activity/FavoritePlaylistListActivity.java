/*
 * Hosts the favourite-playlists list fragment in the base class's frame.
 */
package com.quasarex.hoctienghan.activity;

import android.support.v4.app.Fragment;

import com.quasarex.hoctienghan.fragment.ListFavoritePlaylistFragment;

/**
 * Shows the favourite playlists.
 */
public class FavoritePlaylistListActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return ListFavoritePlaylistFragment.newInstance();
	}
}

package com.quasarex.hoctienghan.activity;

import android.support.v4.app.Fragment;

import com.quasarex.hoctienghan.fragment.GiaiTriFragment;

/**
 * Shows the playlists of the category type passed as "e-type".
 */
public class GiaiTriActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		// A missing extra gives 0, which matches none of the Type constants.
		return GiaiTriFragment.newInstance(getIntent().getIntExtra("e-type", 0));
	}
}

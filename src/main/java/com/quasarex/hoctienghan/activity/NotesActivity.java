/*
 * Hosts the noted-videos list fragment in the base class's frame.
 */
package com.quasarex.hoctienghan.activity;

import android.support.v4.app.Fragment;

import com.quasarex.hoctienghan.fragment.ListNoteFragment;

/**
 * Shows the noted videos.
 */
public class NotesActivity extends BaseFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return ListNoteFragment.newInstance();
	}
}

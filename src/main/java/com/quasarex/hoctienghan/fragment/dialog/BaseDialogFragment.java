package com.quasarex.hoctienghan.fragment.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Base DialogFragment that remembers the tag it was shown with.
 * 
 */
public class BaseDialogFragment extends DialogFragment {

	protected String mTag;

	@Override
	public void show(FragmentManager manager, String tag) {
		// A null manager is ignored, so mTag keeps its previous value and no dialog is shown.
		if (manager != null) {
			super.show(manager, tag);
			
			// Set only after super.show, so mTag stays unchanged if showing throws.
			mTag = tag;
		}
	}

}

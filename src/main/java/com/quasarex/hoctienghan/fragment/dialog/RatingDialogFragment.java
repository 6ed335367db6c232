/*
 * Shows a rate-this-app dialog with yes, no and remind-later buttons, built from a custom layout
 * in onCreateDialog. Yes opens the app_link page and records in preferences that the prompt should
 * not appear again. Every button then dismisses the dialog.
 */
package com.quasarex.hoctienghan.fragment.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.util.SPManager;

public class RatingDialogFragment extends BaseDialogFragment implements
		View.OnClickListener {

	private String mMessage;
	private TextView mTextView;

	public static RatingDialogFragment newInstance() {
		RatingDialogFragment dlg = new RatingDialogFragment();

		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_apprating, null);

		v.findViewById(R.id.btn_yes).setOnClickListener(this);
		v.findViewById(R.id.btn_no).setOnClickListener(this);
		v.findViewById(R.id.btn_remind).setOnClickListener(this);

		// Touches outside the dialog are ignored, so the user has to pick one of the three
		// buttons. The back key is not blocked here.
		Dialog dlg = new Dialog(getActivity(), R.style.MyDialogTheme);
		dlg.setContentView(v);
		dlg.setCanceledOnTouchOutside(false);

		return dlg;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_yes:
			getActivity().startActivity(
					new Intent(android.content.Intent.ACTION_VIEW, Uri
							.parse(getActivity().getResources().getString(
									R.string.app_link))));

			SPManager.setBooleanValue(SPManager.RATING_dontshowagain, true);
		// Yes has no break, so it falls through to dismiss as well. Remind and no leave
		// RATING_dontshowagain unchanged.
		case R.id.btn_remind:
		case R.id.btn_no:
			dismiss();
			break;
		default:
			break;
		}
	}

}

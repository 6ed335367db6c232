/*
 * Shows an editor for the note attached to one video and writes it to the local video database.
 * onCreate reads the Video and its current note text from the launching Intent. It then runs
 * initViews to wire the buttons and setData to fill the editor, and both depend on those extras,
 * so without the e-vid extra the activity closes at once. The save button updates the stored row
 * or inserts a new one. The back key, the no button and the up button all finish with the same
 * slide-out animation.
 */
package com.quasarex.hoctienghan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.ExceptionHandler;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;

public class CreateNote extends SherlockFragmentActivity implements View.OnClickListener {

	protected ActionBar mActionbar;
	private EditText mEdtContent;
	/**
	 * Starts empty and is replaced by the note-vid extra in onCreate.
	 */
	private String mContent = "";
	private Video mVideo;
	private VideoDataSource ds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// e-vid carries the Video whose note is edited; mVideo and ds are only set on this path,
		// and onClick needs both.
		if (getIntent().hasExtra("e-vid")) {
			mVideo = (Video) getIntent().getSerializableExtra("e-vid");
			mContent = (String) getIntent().getSerializableExtra("note-vid");
			ds = new VideoDataSource(AppApplication.getInstance());
			initViews();
			setData();
		} else {
			finish();
		}
	}

	/**
	 * The hint text shown for videos without a note arrives as the note value, so it is turned
	 * into an empty string and the user starts from a blank field. The cursor is then placed after
	 * the last character, so a 12-character note leaves the selection at 12.
	 */
	private void setData() {
		if (mContent.equals("Tap here to create a note for this video"))
			mContent = "";
		mEdtContent.setText(mContent);
		mEdtContent.setSelection(mContent.length());
	}

	private void initViews() {
		mActionbar = getSupportActionBar();
		mActionbar.setDisplayShowHomeEnabled(false);
		mActionbar.setDisplayHomeAsUpEnabled(true);
		mActionbar.setDisplayUseLogoEnabled(false);

		mEdtContent = (EditText) findViewById(R.id.edt_ghichu);
		findViewById(R.id.btn_yes).setOnClickListener(this);
		findViewById(R.id.btn_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saving keeps one row per video id: an existing row only gets its note replaced, while a
		// new row also stores the name, thumbnail and title. The activity stays open after the
		// toast.
		case R.id.btn_yes:
			if (ds.isRowExist(mVideo.getId()))
				ds.updateNote(mVideo.getId(), mEdtContent.getText().toString());
			else
				ds.insertSubsNote(mVideo.getId(), mVideo.getFullName(), mVideo.getThumbnail(), mVideo.getTitle(), mEdtContent.getText().toString());
			Toast.makeText(this, "Saved", 1000).show();
			break;
		case R.id.btn_no:
			finish();
			overridePendingTransition(R.anim.transition_left_to_right, R.anim.transition_left_to_right_out);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving, using the same slide-out as the no button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.transition_left_to_right, R.anim.transition_left_to_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// menu_sanphamkhac opens the acc_link string in an external viewer; the up button behaves
		// like back.
		switch (item.getItemId()) {
		case R.id.menu_sanphamkhac:
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getResources().getString(R.string.acc_link)));
			startActivity(intent);
			break;
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.transition_left_to_right, R.anim.transition_left_to_right_out);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}

/*
 * Shows one video in an embedded YouTube web player with its title, note and a banner ad. It keeps
 * the favourite action's title in step with the favourites table. The video comes from the "e-vid"
 * extra. The note is reread from the database on every resume, and each favourite toggle rebuilds
 * the menu.
 */
package com.quasarex.hoctienghan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;

/**
 * Plays the video passed as "e-vid" and shows its note; its action adds the video to the
 * favourites, or removes it when it is there already.
 */
public class PlayerActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Video mVideo;
	private TextView mTvNote;
	private VideoDataSource ds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "e-vid" extra is required; without it the next use of mVideo throws.
		mVideo = (Video) getIntent().getSerializableExtra("e-vid");
		// The application context is used, so the data source does not hold on to this activity.
		ds = new VideoDataSource(AppApplication.getInstance());
		((TextView) findViewById(R.id.tv_title)).setText(mVideo.getFullName());
		WebView player = (WebView) findViewById(R.id.wv_player);
		player.getSettings().setJavaScriptEnabled(true);
		// The embed address is built only from the video id; JavaScript must be on for the
		// embedded player to run.
		player.loadUrl("https://www.youtube.com/embed/" + mVideo.getId());
		mTvNote = (TextView) findViewById(R.id.tv_note);
		mTvNote.setOnClickListener(this);
		((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
	}

	@Override
	protected int getContentLayout() {
		return R.layout.player;
	}

	@Override
	protected Fragment createFragment() {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on return from CreateNote, so a saved note shows at once.
		String note = ds.getNote(mVideo.getId());
		// A null or empty note shows the note_empty placeholder text.
		mTvNote.setText(note == null || note.isEmpty() ? getString(R.string.note_empty) : note);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, CreateNote.class);
		intent.putExtra("e-vid", mVideo);
		// The note text currently on screen is passed along, so the editor opens with it filled
		// in.
		intent.putExtra("note-vid", mTvNote.getText().toString());
		startActivity(intent);
		overridePendingTransition(R.anim.transition_right_to_left, R.anim.transition_right_to_left_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.favorite, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The favourites list is reread each time the menu is prepared, so the title matches the
		// database.
		showFavorite(menu, ds.getSubsList(), mVideo.getId());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_favorite) {
			// The insert is refused (-1) when the video is a favourite already.
			if (ds.insertSubs(mVideo.getId(), mVideo.getFullName(), mVideo.getThumbnail()) == -1)
				ds.deleteSubs(mVideo.getId());
			// Invalidating runs onPrepareOptionsMenu again, which flips the action's title to
			// match the new state.
			supportInvalidateOptionsMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

package com.quasarex.hoctienghan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.model.Video;

import java.util.List;

/**
 * A screen that hosts one fragment, or shows its own layout; home/up and back close it with the left-to-right slide.
 */
public abstract class BaseFragmentActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getContentLayout is called during super.onCreate, before a subclass sets its own fields.
		setContentView(getContentLayout());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Fragment fragment = createFragment();
		// After a recreate, the fragment manager restores the earlier fragment, so a new one is
		// added only on first creation.
		if (savedInstanceState == null && fragment != null) {
			getSupportFragmentManager().beginTransaction().add(R.id.frame, fragment).commit();
		}
	}

	protected int getContentLayout() {
		return R.layout.frame;
	}

	/**
	 * The fragment to show in R.id.frame, or null when the screen has its own layout.
	 */
	protected abstract Fragment createFragment();

	/**
	 * Titles the favourite action by whether the stored list holds an item with this id.
	 */
	protected static void showFavorite(Menu menu, List<Video> stored, String id) {
		boolean favorite = false;
		// Any item with an equal id makes it a favourite. An empty list means it is not one.
		for (Video v : stored) {
			if (v.getId().equals(id))
				favorite = true;
		}
		// The inflated menu must hold R.id.menu_favorite.
		menu.findItem(R.id.menu_favorite).setTitle(favorite ? R.string.remove_favorite : R.string.add_favorite);
	}

	protected void close() {
		finish();
		overridePendingTransition(R.anim.transition_left_to_right, R.anim.transition_left_to_right_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			close();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends through close() for the same slide as up. Returning true keeps the default
		// back handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

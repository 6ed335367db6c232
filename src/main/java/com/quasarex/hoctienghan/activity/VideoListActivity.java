package com.quasarex.hoctienghan.activity;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.fragment.ListVideoFragment;
import com.quasarex.hoctienghan.model.Video;

/**
 * Shows the videos of the playlist passed as "e-type"; its one action adds the playlist to the
 * favourite playlists, or removes it when it is there already.
 */
public class VideoListActivity extends BaseFragmentActivity {

	private Video getPlaylist() {
		// Read anew on each call. It must hold a Video, since every caller uses it directly.
		return (Video) getIntent().getSerializableExtra("e-type");
	}

	@Override
	protected Fragment createFragment() {
		return ListVideoFragment.newInstance(getPlaylist());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.favorite, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
		// Favourite playlists are checked in getListPlaylist, apart from favourite videos.
		showFavorite(menu, ds.getListPlaylist(), getPlaylist().getId());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_favorite) {
			VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
			Video playlist = getPlaylist();
			// The insert is refused (-1) when the playlist is a favourite already.
			if (ds.insertPlaylist(playlist.getId(), playlist.getFullName(), playlist.getThumbnail()) == -1)
				ds.deletePlaylist(playlist.getId());
			// Rebuilding the menu makes onPrepareOptionsMenu read the list again.
			supportInvalidateOptionsMenu();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Covers favourites, favourite playlists, history and notes end to end. A home screen is started
 * before each test, videos are reached through the first course's list, and results are checked
 * when covered screens come back to the front. returnTo runs a covered controller through pause,
 * stop, restart and resume, and the tests rely on screens reading their lists and side-menu counts
 * again on that return. The VideoDataSource opened on the home activity also seeds rows directly
 * for the empty-list and count checks.
 */
package com.quasarex.hoctienghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quasarex.hoctienghan.activity.CreateNote;
import com.quasarex.hoctienghan.activity.FavoriteListActivity;
import com.quasarex.hoctienghan.activity.FavoritePlaylistListActivity;
import com.quasarex.hoctienghan.activity.HistoryListActivity;
import com.quasarex.hoctienghan.activity.HomeActivity;
import com.quasarex.hoctienghan.activity.NotesActivity;
import com.quasarex.hoctienghan.activity.PlayerActivity;
import com.quasarex.hoctienghan.activity.VideoListActivity;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.fragment.MenuFragment;
import com.quasarex.hoctienghan.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player, notes and the user's stored lists, reached from the home screen and its side menu.
 */
public class StoredListsTest extends AppTestCase {

	private ActivityController<HomeActivity> home;
	private VideoDataSource ds;

	@Before
	public void startHome() {
		// setup() takes the home screen through to resumed, so returnTo can pause it later.
		home = Robolectric.buildActivity(HomeActivity.class).setup();
		ds = new VideoDataSource(home.get());
	}

	/** Clicks the view and returns the intent it started. */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		// getNextStartedActivity removes the intent from Robolectric's queue, so each call sees
		// only what the click just started.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Starts the screen the intent names, after checking it is the expected one. */
	private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
		// Fails at once if the click started a different screen than the one expected.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Back on a screen that another one covered. */
	private static void returnTo(ActivityController<?> c) {
		c.pause().stop().restart().resume();
	}

	private static ListView list(Activity a) throws Exception {
		ListView list = a.findViewById(android.R.id.list);
		// Adapters arrive after loading finishes, so this waits through waitFor until one is set.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/** Taps row i once the list holds it and returns the intent it started. */
	private static Intent tapRow(Activity a, int i) throws Exception {
		ListView list = list(a);
		// Waiting for more than i rows keeps the click from landing before the row exists. The
		// item click is performed with a null view.
		waitFor(() -> list.getAdapter().getCount() > i);
		list.performItemClick(null, i, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	private static View row(Activity a, int i) throws Exception {
		ListView list = list(a);
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
		// beyond the visible area can be checked too.
		return list.getAdapter().getView(i, null, list);
	}

	private static String text(Object o, int id) {
		// Accepts either an activity or a row view, so one helper reads texts from both.
		View v = o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : (View) o;
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String count(Activity a) {
		return text(a, R.id.tv_count) + " " + text(a, R.id.tv_type);
	}

	/** Opens video i of the first course from its video list. */
	private ActivityController<PlayerActivity> play(int i) throws Exception {
		// Goes from the course tile to the video list to row i, checking each started screen's
		// class on the way.
		return start(PlayerActivity.class, tapRow(start(VideoListActivity.class, click(home.get(), R.id.rl_nhapmon)).get(), i));
	}

	private static Video video(Activity a) {
		return (Video) a.getIntent().getSerializableExtra("e-vid");
	}

	@Test
	public void favouriteVideoShowsInListAndMenuCountUntilToggledOff() throws Exception {
		PlayerActivity player = play(0).get();
		Video video = video(player);
		assertEquals(video.getFullName(), text(player, R.id.tv_title));
		// The player loads the embed page for the video's id into its WebView.
		assertEquals("https://www.youtube.com/embed/" + video.getId(),
				shadowOf((WebView) player.findViewById(R.id.wv_player)).getLastLoadedUrl());
		// Toggling favourite in the player and then returning home raises the side-menu count to
		// 1, and the list shows the video with the singular unit.
		shadowOf(player).clickMenuItem(R.id.menu_favorite);
		returnTo(home);
		assertEquals("1", text(home.get(), R.id.yeuthich_count));
		ActivityController<FavoriteListActivity> list = start(FavoriteListActivity.class, click(home.get(), R.id.yeuthich));
		assertEquals(video.getFullName(), text(row(list.get(), 0), R.id.tv_name));
		assertEquals("1 Video", count(list.get()));

		PlayerActivity again = start(PlayerActivity.class, tapRow(list.get(), 0)).get();
		// Toggling again from a second player removes the favourite, so the list has zero rows
		// when it returns and shows "0 Video".
		shadowOf(again).clickMenuItem(R.id.menu_favorite);
		returnTo(list);
		assertEquals(0, list(list.get()).getAdapter().getCount());
		assertEquals("0 Video", count(list.get()));
		returnTo(home);
		assertEquals("0", text(home.get(), R.id.yeuthich_count));
	}

	@Test
	public void favouritePlaylistFromVideoListOpensItsVideos() throws Exception {
		VideoListActivity videos = start(VideoListActivity.class, click(home.get(), R.id.rl_socap1)).get();
		// The favourite item on a video list stores that playlist, which is listed under the
		// course's name.
		shadowOf(videos).clickMenuItem(R.id.menu_favorite);
		ActivityController<FavoritePlaylistListActivity> list = start(FavoritePlaylistListActivity.class, click(home.get(), R.id.yeuthich_playlist));
		String name = home.get().getString(R.string.so_cap_1);
		assertEquals(name, text(row(list.get(), 0), R.id.tv_name));
		assertEquals("1 Playlist", count(list.get()));

		VideoListActivity again = start(VideoListActivity.class, tapRow(list.get(), 0)).get();
		// Tapping a row confirms that the reopened list loaded its videos.
		tapRow(again, 0);
		assertEquals(name, text(again, R.id.tv_title));
		// Toggling again removes the playlist, and the list screen shows none when it returns.
		shadowOf(again).clickMenuItem(R.id.menu_favorite);
		returnTo(list);
		assertEquals(0, list(list.get()).getAdapter().getCount());
	}

	@Test
	public void historyShowsOpenedVideosNewestFirstAndTapPlaysAgain() throws Exception {
		Video first = video(play(0).get());
		// Two videos are played from the first course, and history lists the later one first.
		Video second = video(play(1).get());
		HistoryListActivity list = start(HistoryListActivity.class, click(home.get(), R.id.history)).get();
		assertEquals("2 Videos", count(list));
		assertEquals(second.getFullName(), text(row(list, 0), R.id.tv_name));
		assertEquals(first.getFullName(), text(row(list, 1), R.id.tv_name));
		// A history row's extra text holds a time as hh:mm:ss and a four-digit year.
		assertTrue(text(row(list, 1), R.id.tv_extra).matches(".*\\d\\d:\\d\\d:\\d\\d.*\\d{4}.*"));

		PlayerActivity player = start(PlayerActivity.class, tapRow(list, 1)).get();
		assertEquals(first.getId(), video(player).getId());
		// Replaying the first video from history adds a third row rather than moving the old one,
		// and that video becomes the newest row.
		assertEquals(3, ds.countOfRowsHistory());
		assertEquals(first.getId(), ds.getSubsListHistory().get(0).getId());
	}

	@Test
	public void noteFromPlayerIsSavedEditedAndListed() throws Exception {
		ActivityController<PlayerActivity> player = play(0);
		assertEquals(home.get().getString(R.string.note_empty), text(player.get(), R.id.tv_note));
		CreateNote note = start(CreateNote.class, click(player.get(), R.id.tv_note)).get();
		EditText edit = (EditText) note.findViewById(R.id.edt_ghichu);
		assertEquals("", edit.getText().toString());
		edit.setText("annyeong");
		// Yes saves the text and no then finishes the screen; the player shows the saved note once
		// it is back in front.
		note.findViewById(R.id.btn_yes).performClick();
		note.findViewById(R.id.btn_no).performClick();
		assertTrue(note.isFinishing());
		returnTo(player);
		assertEquals("annyeong", text(player.get(), R.id.tv_note));

		note = start(CreateNote.class, click(player.get(), R.id.tv_note)).get();
		edit = (EditText) note.findViewById(R.id.edt_ghichu);
		assertEquals("annyeong", edit.getText().toString());
		edit.setText("annyeong haseyo");
		note.findViewById(R.id.btn_yes).performClick();
		// This time back closes the screen instead of no, and the edit is still kept because yes
		// was pressed first.
		note.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(note.isFinishing());
		returnTo(player);
		assertEquals("annyeong haseyo", text(player.get(), R.id.tv_note));

		NotesActivity list = start(NotesActivity.class, click(home.get(), R.id.ghichu)).get();
		assertEquals("1 Video", count(list));
		assertEquals("annyeong haseyo", text(row(list, 0), R.id.tv_extra));
		// CreateNote started with no video in its intent finishes at once.
		assertTrue(Robolectric.buildActivity(CreateNote.class).setup().get().isFinishing());
	}

	@Test
	public void listsShowNoticeWhenEmptyAndCountTheirRows() throws Exception {
		// Each entry holds the side-menu view, the screen's title string and its empty-list
		// notice.
		int[][] screens = { { R.id.yeuthich, R.string.yeu_thich, R.string.notice_favorite },
				{ R.id.yeuthich_playlist, R.string.yeu_thich_playlist, R.string.notice_favorite_playlist },
				{ R.id.history, R.string.history, R.string.notice_history },
				{ R.id.ghichu, R.string.ghichu, R.string.notice_note } };
		List<Class<? extends Activity>> types = Arrays.asList(FavoriteListActivity.class,
				FavoritePlaylistListActivity.class, HistoryListActivity.class, NotesActivity.class);
		// The units are singular. With two rows the screens add an s, so the count reads "0 Video"
		// but "2 Videos".
		String[] units = { "Video", "Playlist", "Video", "Video" };
		List<ActivityController<? extends Activity>> empty = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			empty.add(start(types.get(i), click(home.get(), screens[i][0])));
			Activity a = empty.get(i).get();
			assertEquals(a.getString(screens[i][1]), text(a, R.id.tv_title));
			assertEquals(a.getString(screens[i][2]), text(a, R.id.tv_error));
			assertEquals("0 " + units[i], count(a));
		}
		// Two rows of each kind are inserted, with b last, and every list shows b at the top.
		for (String id : new String[] { "a", "b" }) {
			ds.insertSubs(id, id, null);
			ds.insertPlaylist(id, id, null);
			ds.insertSubsHistory(id, id, null, "today");
			ds.insertSubsNote(id, id, null, null, "note");
		}
		for (int i = 0; i < 4; i++) {
			// The empty screens, brought back to the front after the inserts, hide their notice.
			returnTo(empty.get(i));
			assertEquals(View.INVISIBLE, empty.get(i).get().findViewById(R.id.tv_error).getVisibility());
			Activity a = start(types.get(i), click(home.get(), screens[i][0])).get();
			assertEquals("2 " + units[i] + "s", count(a));
			assertEquals("b", text(row(a, 0), R.id.tv_name));
		}
	}

	@Test
	public void sideMenuOpensLinksAndShareAndCountsFollowStores() throws Exception {
		Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse(home.get().getString(R.string.app_link)));
		// filterEquals ignores extras, so rate and update are each checked only for a view intent
		// on the app link.
		assertTrue(rate.filterEquals(click(home.get(), R.id.danhgia)));
		assertTrue(rate.filterEquals(click(home.get(), R.id.update)));
		Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse(home.get().getString(R.string.acc_link)));
		assertTrue(other.filterEquals(click(home.get(), R.id.sanphamkhac)));
		// Share sends plain text naming the app's store page.
		Intent share = click(home.get(), R.id.chiase);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("http://play.google.com/store/apps/details?id=com.quasarex.hoctienghan",
				share.getStringExtra(Intent.EXTRA_TEXT));

		ds.insertSubs("a", "A", null);
		ds.insertPlaylist("p", "P", null);
		ds.insertSubsHistory("a", "A", null);
		ds.insertSubsHistory("b", "B", null);
		returnTo(home);
		// One favourite, one playlist, two history rows and no notes, joined into a single string
		// for one check.
		assertEquals("1 1 2 0", text(home.get(), R.id.yeuthich_count) + " " + text(home.get(), R.id.yeuthich_playlist_count)
				+ " " + text(home.get(), R.id.history_count) + " " + text(home.get(), R.id.ghichu_count));
	}

	@Test
	public void facebookIntentUsesTheAppOnlyWhenInstalled() {
		// Without the other app installed, the intent opens the web profile. After its package is
		// installed, the same call gives the app's own profile scheme.
		assertEquals("https://www.facebook.com/ExampleDeveloper", MenuFragment.getOpenFacebookIntent(home.get()).getDataString());
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(home.get().getPackageManager()).installPackage(facebook);
		assertEquals("fb://profile/1000000001", MenuFragment.getOpenFacebookIntent(home.get()).getDataString());
	}
}

/*
 * Opens the screens that load lists from the base class's server and runs the main looper until
 * the results arrive. It covers paged playlist items for a course, the error text and
 * tap-to-retry, an empty playlist, and category playlists. It also covers the main menu's tabbed
 * lists and a video tap that records history and opens the player. The helpers start whatever
 * activity a tile's intent names, count list rows without footers, and read the request counts the
 * server keeps, which shows how many pages were fetched.
 */
package com.quasarex.hoctienghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quasarex.hoctienghan.activity.HomeActivity;
import com.quasarex.hoctienghan.activity.MainMenuActivity;
import com.quasarex.hoctienghan.activity.PlayerActivity;
import com.quasarex.hoctienghan.activity.VideoListActivity;
import com.quasarex.hoctienghan.datacenter.DataHelper;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that read the YouTube Data API, reached from the home screen's tiles.
 */
public class OnlineListsTest extends AppTestCase {

	/** Clicks a home tile and starts the screen it asks for. */
	static Activity openTile(int tileId) throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(tileId).performClick();
		return start(shadowOf(home).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws Exception {
		// The class comes from the intent's component, so the same helper starts a video list or a
		// category screen, depending on the tile.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static ListView list(View root) {
		return (ListView) root.findViewById(android.R.id.list);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Rows the list shows, footers left out. */
	static int rows(ListView lv) {
		// A list with no adapter yet counts as empty. Footer views are subtracted so that only
		// data rows count.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	static Video row(ListView lv, int position) {
		return (Video) lv.getAdapter().getItem(position);
	}

	private int pageRequests() {
		return server.requestCount("/youtube/v3/playlistItems");
	}

	@Test
	public void courseTilePagesOnScrollingToTheEnd() throws Exception {
		Activity a = openTile(R.id.rl_nhapmon);
		ListView lv = list(a.getWindow().getDecorView());
		waitFor(() -> lv.getChildCount() > 0);
		assertEquals("Nhập môn", text(a, R.id.tv_title));
		// The count of 23 shows while only 10 rows are loaded, so the screen gets it from the
		// first response rather than from the rows.
		assertEquals("23 Videos", text(a, R.id.tv_count) + " " + text(a, R.id.tv_type));
		assertEquals(10, rows(lv));
		assertEquals(1, pageRequests());
		// Selecting the last row loads the next page: 10 rows become 20, then 23, with one request
		// each.
		for (int shown : new int[] {20, 23}) {
			lv.setSelection(rows(lv) - 1);
			waitFor(() -> rows(lv) == shown);
		}
		assertEquals("Nhập môn tiếng Hàn - Bài 23: Ôn tập phần 2", row(lv, 22).getFullName());
		// Scrolling onto the footer after the last page makes no fourth request and leaves no
		// observers registered with DataHelper.
		lv.setSelection(rows(lv) + 1);
		waitFor(() -> lv.getLastVisiblePosition() >= 23);
		assertEquals(0, DataHelper.getInstance().countObservers());
		assertEquals(3, pageRequests());
	}

	@Test
	public void unreachableServerShowsErrorAndATapRetries() throws Exception {
		// Points the API at an address that produces the unreachable message. Restoring the host
		// before the tap lets the retry load 6 rows.
		SPManager.setStringValue(DataHelper.API_HOST, "http://127.0.0.1:1");
		Activity a = openTile(R.id.rl_socap1);
		waitFor(() -> a.findViewById(R.id.tv_error) != null);
		assertEquals("Could not reach the server.\nTap to retry.", text(a, R.id.tv_error));
		SPManager.setStringValue(DataHelper.API_HOST, server.baseUrl());
		ListView lv = list(a.getWindow().getDecorView());
		// An ACTION_UP touch on the list is the tap that retries, and after it the error text is
		// hidden.
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> rows(lv) == 6);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_error).getVisibility());
	}

	@Test
	public void unknownPlaylistShowsServerError() throws Exception {
		Video playlist = new Video();
		playlist.setId("PLunknown");
		// The video list is started directly with a playlist id the server answers with an error,
		// which gives the server-error message rather than the unreachable one.
		Activity a = start(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("e-type", playlist));
		waitFor(() -> a.findViewById(R.id.tv_error) != null);
		assertEquals("The server could not answer this request.\nTap to retry.", text(a, R.id.tv_error));
	}

	@Test
	public void emptyPlaylistStopsLoadingAndCountsNone() throws Exception {
		Video playlist = new Video();
		playlist.setId("PLkwEmpty0000001");
		Activity a = start(new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class).putExtra("e-type", playlist));
		// An empty playlist ends with a count of 0 and the loading layout hidden.
		waitFor(() -> text(a, R.id.tv_count).equals("0"));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.loading_layout).getVisibility());
	}

	@Test
	public void categoryTileListsPlaylistsOfItsKeyword() throws Exception {
		Activity a = openTile(R.id.rl_phatam);
		ListView lv = list(a.getWindow().getDecorView());
		waitFor(() -> rows(lv) > 0);
		assertEquals("Phát âm", text(a, R.id.tv_title));
		assertEquals("3 Playlists", text(a, R.id.tv_count) + " " + text(a, R.id.tv_type));
		assertEquals("Luyện phát âm Hangeul từ A đến Z", row(lv, 1).getFullName());
		// Row 1 is a playlist. Clicking it starts a video list titled with that playlist's name,
		// holding its four videos.
		shadowOf(lv).performItemClick(1);
		Activity videos = start(shadowOf(a).getNextStartedActivity());
		ListView videoList = list(videos.getWindow().getDecorView());
		waitFor(() -> rows(videoList) == 4);
		assertEquals("Luyện phát âm Hangeul từ A đến Z", text(videos, R.id.tv_title));
		assertEquals("Luyện phát âm Hangeul từ A đến Z - Patchim đơn", row(videoList, 1).getFullName());
	}

	@Test
	public void mainMenuTabsShowTheirOwnPlaylists() throws Exception {
		Activity a = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		PagerAdapter adapter = pager.getAdapter();
		assertEquals(6, adapter.getCount());
		for (int i = 0; i < 6; i++) {
			pager.setCurrentItem(i, false);
			String title = adapter.getPageTitle(i).toString();
			// Waits until the second child of the title strip shows this tab's title, that is,
			// until the switch has settled.
			waitFor(() -> text(a, R.id.pager_title, 1).equals(title));
			// instantiateItem returns the fragment the adapter already holds for the current page,
			// which gives its view.
			View page = ((Fragment) adapter.instantiateItem(pager, pager.getCurrentItem())).getView();
			ListView lv = list(page);
			waitFor(() -> rows(lv) > 0);
			// Every row's name must contain the tab title, case ignored, so each tab shows its own
			// playlists.
			for (int r = 0; r < rows(lv); r++)
				assertTrue(row(lv, r).getFullName(), row(lv, r).getFullName().toLowerCase().contains(title.toLowerCase()));
		}
	}

	private static String text(Activity a, int id, int child) {
		return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(child)).getText().toString();
	}

	@Test
	public void tappingAVideoRecordsHistoryAndOpensThePlayer() throws Exception {
		Activity a = openTile(R.id.rl_trungcap);
		ListView lv = list(a.getWindow().getDecorView());
		waitFor(() -> lv.getChildCount() > 0);
		// Row 2 opens the player with that video under "e-vid", and the same id becomes the newest
		// history row.
		shadowOf(lv).performItemClick(2);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("7717TZnLiRk", ((Video) intent.getSerializableExtra("e-vid")).getId());
		assertEquals("7717TZnLiRk", new VideoDataSource(a).getSubsListHistory().get(0).getId());
	}
}

/*
 * Drives the home screen under Robolectric: the title, tiles and ad on launch, and the side menu
 * with counts taken from the database. It checks where each tile leads, the search field's length
 * rule, the exit confirmation, and the rating prompt. The rating prompt depends on the launch
 * count and first-launch time stored in preferences. Each test launches a fresh activity and reads
 * started intents and shown dialogs back from Robolectric's shadows.
 */
package com.quasarex.hoctienghan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ActionMenuView;
import android.widget.EditText;
import android.widget.TextView;

import com.quasarex.hoctienghan.activity.GiaiTriActivity;
import com.quasarex.hoctienghan.activity.HomeActivity;
import com.quasarex.hoctienghan.activity.MainMenuActivity;
import com.quasarex.hoctienghan.activity.VideoListActivity;
import com.quasarex.hoctienghan.constant.PlayListId;
import com.quasarex.hoctienghan.constant.Type;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.SPManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTestCase {

	/**
	 * Milliseconds in one day. launchedBefore multiplies it by a fractional day count, so 2.9 days
	 * gives 250,560,000 ms.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private HomeActivity launch() {
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs whatever start-up posted to the main looper before the test inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Stores what the earlier launches left: their count and the first launch daysAgo days back. */
	private static void launchedBefore(long count, double daysAgo) {
		SPManager.setLongValue(SPManager.RATING_launch_count, count);
		// The first-launch time is set relative to now, so 3 days lands on the three-day boundary
		// the rating tests probe. The cast drops fractions of a millisecond.
		SPManager.setLongValue(SPManager.RATING_date_firstlaunch, System.currentTimeMillis() - (long) (daysAgo * DAY));
	}

	private static int dialogsShown() {
		// The shown-dialog list keeps every dialog shown during the test, across launches, so the
		// counts add up over several launches.
		return ShadowDialog.getShownDialogs().size();
	}

	private static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent next(HomeActivity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Menu optionsMenu(HomeActivity activity) {
		// The menu is reached through the search item's view, whose parent ActionMenuView holds
		// the activity's options menu.
		View item = activity.getWindow().getDecorView().findViewById(R.id.menu_search);
		return ((ActionMenuView) item.getParent()).getMenu();
	}

	@Test
	public void launchShowsTitleTilesAdAndSideMenu() {
		VideoDataSource ds = new VideoDataSource(RuntimeEnvironment.getApplication());
		// Seeds one favourite playlist, two favourite videos and three history rows, so the side
		// menu should read 1, 2 and 3, with 0 for notes.
		ds.insertPlaylist("p", "P", "");
		for (String id : new String[] { "a", "b" })
			ds.insertSubs(id, id, "");
		for (String id : new String[] { "a", "b", "c" })
			ds.insertSubsHistory(id, id, "");
		HomeActivity activity = launch();
		assertEquals(activity.getString(R.string.app_name),
				((TextView) activity.getSupportActionBar().getCustomView()).getText().toString());
		for (int id : new int[] { R.id.rl_nhapmon, R.id.rl_socap1, R.id.rl_socap2, R.id.rl_trungcap,
				R.id.rl_phatam, R.id.rl_nghe, R.id.rl_noi, R.id.rl_viet, R.id.rl_tuvung, R.id.rl_nguphap,
				R.id.rl_topik1, R.id.rl_topik2, R.id.rl_hoathinh, R.id.rl_amnhac })
			assertTrue(activity.findViewById(id).isShown());
		assertEquals("Ad", text(activity, R.id.adView));

		View menu = activity.findViewById(R.id.yeuthich);
		assertFalse(menu.isShown());
		// The home button toggles the side menu: the first click opens it and the second closes
		// it.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertTrue(menu.isShown());
		assertEquals("1", text(activity, R.id.yeuthich_playlist_count));
		assertEquals("2", text(activity, R.id.yeuthich_count));
		assertEquals("3", text(activity, R.id.history_count));
		assertEquals("0", text(activity, R.id.ghichu_count));
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertFalse(menu.isShown());
	}

	@Test
	public void tilesOpenTheirCourseOrCategory() {
		HomeActivity activity = launch();
		int[] courses = { R.id.rl_nhapmon, R.id.rl_socap1, R.id.rl_socap2, R.id.rl_trungcap };
		String[] ids = { PlayListId.ID_nhapmon, PlayListId.ID_socap1, PlayListId.ID_socap2, PlayListId.ID_trungcap };
		int[] names = { R.string.nhap_mon, R.string.so_cap_1, R.string.so_cap_2, R.string.trung_cap };
		// Each of the four course tiles starts VideoListActivity with a Video under "e-type",
		// whose id and full name match that course.
		for (int i = 0; i < courses.length; i++) {
			activity.findViewById(courses[i]).performClick();
			Intent intent = next(activity);
			assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
			Video video = (Video) intent.getSerializableExtra("e-type");
			assertEquals(ids[i], video.getId());
			assertEquals(activity.getString(names[i]), video.getFullName());
		}
		int[] tiles = { R.id.rl_phatam, R.id.rl_nghe, R.id.rl_noi, R.id.rl_viet, R.id.rl_tuvung,
				R.id.rl_nguphap, R.id.rl_topik1, R.id.rl_topik2, R.id.rl_hoathinh, R.id.rl_amnhac };
		int[] types = { Type.PHAT_AM, Type.NGHE, Type.NOI, Type.VIET, Type.TU_VUNG, Type.NGU_PHAP,
				Type.TOPIK_1, Type.TOPIK_2, Type.HOAT_HINH, Type.AM_NHAC };
		// The other ten tiles start GiaiTriActivity with the category as an int under the same
		// "e-type" key. The default of -1 makes a missing extra fail the check.
		for (int i = 0; i < tiles.length; i++) {
			activity.findViewById(tiles[i]).performClick();
			Intent intent = next(activity);
			assertEquals(GiaiTriActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(types[i], intent.getIntExtra("e-type", -1));
		}
	}

	@Test
	public void otherProductsOpensAccountLink() {
		HomeActivity activity = launch();
		// The item is performed through the menu as a tap would be, and it must start a view
		// intent for the account link string.
		assertTrue(optionsMenu(activity).performIdentifierAction(R.id.menu_sanphamkhac, 0));
		Intent intent = next(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.acc_link), intent.getDataString());
	}

	@Test
	public void searchOpensMainMenuFromThreeCharacters() {
		HomeActivity activity = launch();
		MenuItem item = optionsMenu(activity).findItem(R.id.menu_search);
		assertTrue(item.expandActionView());
		EditText field = (EditText) item.getActionView().findViewById(R.id.et_searchbar);
		View close = item.getActionView().findViewById(R.id.btn_close);
		assertEquals(View.INVISIBLE, close.getVisibility());
		// The padded text is four characters long, yet the search starts nothing, so the length
		// the activity counts leaves out the spaces. The close button still appears as soon as
		// there is text.
		field.setText(" ab ");
		assertEquals(View.VISIBLE, close.getVisibility());
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(next(activity));
		assertEquals(" ab ", field.getText().toString());
		close.performClick();
		assertEquals("", field.getText().toString());
		assertEquals(View.INVISIBLE, close.getVisibility());

		// Exactly three characters start MainMenuActivity, after which the field is emptied and
		// the search view collapses.
		field.setText("abc");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(MainMenuActivity.class.getName(), next(activity).getComponent().getClassName());
		assertEquals("", field.getText().toString());
		assertFalse(item.isActionViewExpanded());
	}

	@Test
	public void backAsksBeforeExit() {
		HomeActivity activity = launch();
		// The negative button first closes the dialog and leaves the activity running. The second
		// back press then confirms with the positive button, and that finishes the activity.
		for (int button : new int[] { Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_POSITIVE }) {
			assertFalse(activity.isFinishing());
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.exit_confirm), shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratingYesOpensStoreAndNeverAsksAgain() {
		// Three earlier launches, with the first three days back, meet both conditions, so this
		// launch shows the rating dialog.
		launchedBefore(3, 3);
		HomeActivity activity = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_yes).performClick();
		assertFalse(dialog.isShowing());
		Intent intent = next(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.app_link), intent.getDataString());

		// After yes, even 9 launches over 9 days bring no new dialog; the count stays at the one
		// dialog from before.
		launchedBefore(9, 9);
		launch();
		assertEquals(1, dialogsShown());
	}

	@Test
	public void ratingRemindAndNoOnlyClose() {
		// Remind and no each close the dialog without starting anything or setting the don't-show
		// flag. The next launch with the same history therefore asks again, for two dialogs in
		// all.
		for (int button : new int[] { R.id.btn_remind, R.id.btn_no }) {
			launchedBefore(3, 3);
			HomeActivity activity = launch();
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			assertNull(next(activity));
			assertFalse(SPManager.getBooleanValue(SPManager.RATING_dontshowagain));
		}
		assertEquals(2, dialogsShown());
	}

	@Test
	public void ratingWaitsForFourthLaunchAndThreeDays() {
		// A first launch with nothing stored records a count of 1 and a first-launch time.
		launch();
		assertEquals(1, SPManager.getLongValue(SPManager.RATING_launch_count));
		assertTrue(SPManager.getLongValue(SPManager.RATING_date_firstlaunch) > 0);
		// Two earlier launches make this the third launch, which is too few even after 9 days.
		launchedBefore(2, 9);
		launch();
		// This is the fourth launch, but 2.9 days is short of three, so there is still no dialog.
		launchedBefore(3, 2.9);
		launch();
		assertEquals(0, dialogsShown());
		// The fourth launch at three days shows the first dialog.
		launchedBefore(3, 3);
		launch();
		assertEquals(1, dialogsShown());
	}
}

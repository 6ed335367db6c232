/*
 * Shows the app's menu of shortcuts: favorite videos, favorite playlists, history, notes, rate,
 * update, share and other products. The layout is inflated once and reused whenever the view is
 * recreated. onResume refreshes the four count labels from the video database. Every menu row is
 * routed through onClick, which starts either an in-app list activity or an external intent, with
 * a slide-in transition for most of them.
 */
package com.quasarex.hoctienghan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.activity.FavoriteListActivity;
import com.quasarex.hoctienghan.activity.FavoritePlaylistListActivity;
import com.quasarex.hoctienghan.activity.HistoryListActivity;
import com.quasarex.hoctienghan.activity.MainMenuActivity;
import com.quasarex.hoctienghan.activity.NotesActivity;
import com.quasarex.hoctienghan.constant.Type;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.util.SPManager;

import java.util.Observable;
import java.util.Observer;

public class MenuFragment extends Fragment implements View.OnClickListener,
		Observer {
	private String TAG = "MenuFragment";

	private int mRetryNum = 0;
	private ViewGroup mLayout;

	/**
	 * Starts at Type.AM_NHAC. onCreate replaces it with the value from the arguments, and each
	 * click replaces it again with the stored preference.
	 */
	private int mCategory = Type.AM_NHAC;
	/**
	 * One key serves both as the fragment argument name and as the SPManager preference read in
	 * onClick.
	 */
	public static final String EXTRA_CURRENT_CATEGORY = "cate";

	/**
	 * The category goes into the arguments bundle because the system restores arguments when it
	 * recreates a fragment through the no-argument constructor.
	 */
	public static MenuFragment newInstance(int type) {
		MenuFragment f = new MenuFragment();
		Bundle b = new Bundle();
		b.putInt(EXTRA_CURRENT_CATEGORY, type);

		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A fragment created without newInstance has no arguments, so mCategory keeps its default.
		if (getArguments() != null)
			mCategory = getArguments().getInt(EXTRA_CURRENT_CATEGORY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The first call inflates the layout with no parent. Later calls detach the same instance
		// from its old container, because Android throws if a view that already has a parent is
		// added again.
		if (mLayout == null)
			mLayout = (ViewGroup) inflater.inflate(R.layout.menu, null);
		else
			((ViewGroup) mLayout.getParent()).removeView(mLayout);

		// Listeners are set on every view creation. Setting the same listener again simply
		// replaces it.
		initViews();
		return mLayout;
	}

	private void initViews() {
		mLayout.findViewById(R.id.danhgia).setOnClickListener(this);
		mLayout.findViewById(R.id.yeuthich).setOnClickListener(this);
		mLayout.findViewById(R.id.yeuthich_playlist).setOnClickListener(this);
		mLayout.findViewById(R.id.history).setOnClickListener(this);
		mLayout.findViewById(R.id.update).setOnClickListener(this);
		mLayout.findViewById(R.id.chiase).setOnClickListener(this);
		mLayout.findViewById(R.id.sanphamkhac).setOnClickListener(this);
		mLayout.findViewById(R.id.ghichu).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The counts are reread on every resume, so changes made in the screens this menu opens
		// show up on return. For example, removing one of three favorites and pressing back makes
		// the label read 2.
		VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
		TextView tvPlaylistCount = (TextView) mLayout
				.findViewById(R.id.yeuthich_playlist_count);
		tvPlaylistCount.setText(String.valueOf(ds.countOfRowsPlaylist()));

		TextView tvVideoCount = (TextView) mLayout.findViewById(R.id.yeuthich_count);
		tvVideoCount.setText(String.valueOf(ds.countOfRowsVideo()));

		TextView tvNoteCount = (TextView) mLayout.findViewById(R.id.ghichu_count);
		tvNoteCount.setText(String.valueOf(ds.countOfRowsNote()));

		TextView tvHistoryCount = (TextView) mLayout.findViewById(R.id.history_count);
		tvHistoryCount.setText(String.valueOf(ds.countOfRowsHistory()));
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void update(Observable observable, Object data) {
	}

	@Override
	public void onClick(View v) {
		Intent mainMenuIntent = new Intent(getActivity(),
				MainMenuActivity.class);
		// Reloads the category from preferences, overwriting the value onCreate took from the
		// arguments.
		mCategory = SPManager.getIntValue(EXTRA_CURRENT_CATEGORY);

		switch (v.getId()) {
		// Update and rate share one case: both open the app_link resource with whichever app
		// handles ACTION_VIEW for it.
		case R.id.update:
		case R.id.danhgia:

			Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(getResources().getString(R.string.app_link)));
			startActivity(intent);

			// Called right after startActivity so the new screen slides in from the right instead
			// of using the default animation.
			getActivity().overridePendingTransition(
					R.anim.transition_right_to_left,
					R.anim.transition_right_to_left_out);
			break;
		case R.id.chiase:
			// The share intent is started without a transition override.
			startActivity(createShareIntent());
			break;
		case R.id.sanphamkhac:

			Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse(getResources().getString(R.string.acc_link)));
			startActivity(intent2);
			getActivity().overridePendingTransition(
					R.anim.transition_right_to_left,
					R.anim.transition_right_to_left_out);
			break;
		case R.id.yeuthich_playlist:
			Intent in = new Intent(getActivity(),
					FavoritePlaylistListActivity.class);
			startActivity(in);
			getActivity().overridePendingTransition(
					R.anim.transition_right_to_left,
					R.anim.transition_right_to_left_out);
			break;
		case R.id.yeuthich:
			Intent in2 = new Intent(getActivity(), FavoriteListActivity.class);
			startActivity(in2);
			getActivity().overridePendingTransition(
					R.anim.transition_right_to_left,
					R.anim.transition_right_to_left_out);
			break;
		case R.id.history:
			Intent in3 = new Intent(getActivity(), HistoryListActivity.class);
			startActivity(in3);
			getActivity().overridePendingTransition(
					R.anim.transition_right_to_left,
					R.anim.transition_right_to_left_out);
			break;
		case R.id.ghichu:
			Intent in4 = new Intent(getActivity(), NotesActivity.class);
			startActivity(in4);
			getActivity().overridePendingTransition(
					R.anim.transition_right_to_left,
					R.anim.transition_right_to_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a sharing {@link Intent}.
	 * 
	 * @return The sharing intent.
	 */
	private Intent createShareIntent() {
		// The plain-text type lets any app that accepts text receive the store link, which is sent
		// as EXTRA_TEXT.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"http://play.google.com/store/apps/details?id=com.quasarex.hoctienghan");

		return shareIntent;
	}

	/**
	 * Checks whether the native app's package is installed. getPackageInfo throws
	 * NameNotFoundException when it is missing. The catch then returns the web page URI instead,
	 * and any other exception takes the same fallback.
	 */
	public static Intent getOpenFacebookIntent(Context context) {

		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana",
					0);
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("fb://profile/1000000001"));
		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/ExampleDeveloper"));
		}
	}
}

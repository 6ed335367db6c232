/*
 * Lists the favourite videos kept in the local VideoDataSource, reading them again on every
 * onStart so that changes made elsewhere appear on return. The read is synchronous and involves no
 * observer, and setData then rebuilds the adapter, the empty notice and the count. Tapping a row
 * opens PlayerActivity for that video and records a history entry with the current date and time.
 */
package com.quasarex.hoctienghan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.activity.PlayerActivity;
import com.quasarex.hoctienghan.adapter.FavoriteAdapter;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.UIUtils;
import com.quasarex.hoctienghan.util.Utils;

import java.util.List;

public class ListFavoriteFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "ListFavoriteFragment";

	private ViewGroup mLayout;
	private ListView mListView;

	private TextView mTvTitle;
	private FavoriteAdapter mVideoAdapter = null;
	private List<Video> mVideos;
	private TextView tvCount;
	private TextView tvType;

	/**
	 * No arguments are set, because the list comes entirely from the database.
	 */
	public static ListFavoriteFragment newInstance() {
		ListFavoriteFragment fragment = new ListFavoriteFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is reused across view recreation and detached from its previous parent, since
		// a view can belong to only one parent.
		if (mLayout == null)
			mLayout = (ViewGroup) inflater.inflate(R.layout.listview, null);
		else
			((ViewGroup) mLayout.getParent()).removeView(mLayout);

		initViews(mLayout);

		return mLayout;
	}

	private void initViews(ViewGroup v) {
		mListView = (ListView) v.findViewById(android.R.id.list);
		mListView.setOnItemClickListener(this);
		AdView mAdView = (AdView) v.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mTvTitle = (TextView) v.findViewById(R.id.tv_title);
		mTvTitle.setText(getString(R.string.yeu_thich));
		tvCount = (TextView) v.findViewById(R.id.tv_count);
		tvType = (TextView) v.findViewById(R.id.tv_type);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), PlayerActivity.class);
		// The chosen video is passed under the "e-vid" key.
		intent.putExtra("e-vid", mVideos.get(position));
		startActivity(intent);
        getActivity().overridePendingTransition(R.anim.transition_right_to_left,
                R.anim.transition_right_to_left_out);
		// The history row is written after the player has been started, with a fresh data source
		// built on the application context. It stores the id, name and thumbnail along with
		// Utils.getDateTime().
		VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
		ds.insertSubsHistory(mVideos.get(position).getId(),
				mVideos.get(position).getFullName(),
				mVideos.get(position).getThumbnail(), Utils.getDateTime());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loading is shown on the list's parent, and setData clears it on that same view.
		UIUtils.toggleLoading((View) mListView.getParent(), true);
		getData();
	}

	private void getData() {
		Log.e(TAG, "getData");
		VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
		mVideos = ds.getSubsList();
		setData();
	}

	private void setData() {
		Log.e(TAG, "Size " + mVideos.size());
		// A new adapter around each reload's list, so rows and taps follow what is stored.
		mVideoAdapter = new FavoriteAdapter(getActivity(), mVideos);
		mListView.setAdapter(mVideoAdapter);
		UIUtils.toggleLoading((View) mListView.getParent(), false);
		// An empty list shows the favourites notice through the error view, and a non-empty one
		// clears that view, so stale notices disappear after a reload.
		if (mVideos.size() == 0) {
			UIUtils.toggleError((View) mListView.getParent(), true,
					getResources().getString(R.string.notice_favorite));
		} else {
			UIUtils.toggleError((View) mListView.getParent(), false, null);
		}
		tvCount.setText(String.valueOf(mVideos.size()));
		// For example, 0 or 1 shows "Video" and 2 or more shows "Videos".
		if (mVideos.size() > 1)
			tvType.setText("Videos");
		else
			tvType.setText("Video");
	}

}

/*
 * Lists the playlists saved as favourites in the local VideoDataSource. It reloads them
 * synchronously on every onStart, so additions or removals made elsewhere show when the user
 * returns. setData builds a fresh adapter, shows a notice when nothing is saved, and updates the
 * count label with its singular or plural word. Tapping a row opens VideoListActivity for that
 * playlist with a slide transition.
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
import com.quasarex.hoctienghan.activity.VideoListActivity;
import com.quasarex.hoctienghan.adapter.FavoritePlaylistAdapter;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.UIUtils;

import java.util.List;

public class ListFavoritePlaylistFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "ListFavoriteFragment";

    private ViewGroup mLayout;
    private ListView mListView;

    private TextView mTvTitle;
    private FavoritePlaylistAdapter mVideoAdapter = null;

    private List<Video> mVideos;
    private TextView tvCount;
    private TextView tvType;

    /**
     * No arguments are needed, because the content comes only from the database.
     */
    public static ListFavoritePlaylistFragment newInstance() {
        ListFavoritePlaylistFragment fragment = new ListFavoritePlaylistFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout is kept across view recreation. It is removed from its old parent
        // first, because a view can have only one parent.
        if (mLayout == null) {
            mLayout = (ViewGroup) inflater.inflate(R.layout.listview, null);
        } else {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }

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
        // The title is fixed text, unlike the category title in the network-backed playlist
        // screen.
        mTvTitle.setText(getString(R.string.yeu_thich_playlist));
        tvCount = (TextView) v.findViewById(R.id.tv_count);
        tvType = (TextView) v.findViewById(R.id.tv_type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), VideoListActivity.class);
        // The tapped playlist is passed under "e-type", where VideoListActivity reads it.
        intent.putExtra("e-type", mVideos.get(position));
        startActivity(intent);
        // The slide animation is applied right after startActivity so it governs this transition.
        getActivity().overridePendingTransition(R.anim.transition_right_to_left,
                R.anim.transition_right_to_left_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading is shown on the list's parent before the read, and setData hides it on that same
        // view.
        UIUtils.toggleLoading((View) mListView.getParent(), true);
        getData();
    }

    private void getData() {
        VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
        // The read is a direct call with no observer, so setData runs as soon as it returns.
        mVideos = ds.getListPlaylist();
        setData();
    }

    private void setData() {
        Log.e(TAG, "Size " + mVideos.size());
        // A new adapter around each reload's list, so rows and taps follow what is stored.
        mVideoAdapter = new FavoritePlaylistAdapter(getActivity(), mVideos);
        mListView.setAdapter(mVideoAdapter);
        UIUtils.toggleLoading((View) mListView.getParent(), false);
        // An empty list shows the favourite-playlist notice through the error view. Otherwise the
        // error view is cleared, so a notice from an earlier empty load disappears.
        if (mVideos.size() == 0) {
            UIUtils.toggleError((View) mListView.getParent(), true,
                    getResources().getString(R.string.notice_favorite_playlist));
        } else {
            UIUtils.toggleError((View) mListView.getParent(), false, null);
        }
        tvCount.setText(String.valueOf(mVideos.size()));
        // For example, 0 or 1 saved playlists shows "Playlist" and 3 shows "Playlists".
        if (mVideos.size() > 1)
            tvType.setText("Playlists");
        else
            tvType.setText("Playlist");
    }

}

/*
 * Lists the videos the user has notes for, read from the local database, and opens the player when
 * one is tapped. The view is inflated once into mLayout and handed back on later rebuilds.
 * initViews binds the list, ad banner, title and count widgets. On every start or resume, getData
 * queries the note list and setData rebuilds the adapter and empty notice. mLoadData, set in
 * onStart and cleared in onResume, stops the two callbacks from loading twice in a row.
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
import com.quasarex.hoctienghan.adapter.NotesAdapter;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.UIUtils;
import com.quasarex.hoctienghan.util.Utils;

import java.util.List;

public class ListNoteFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "ListHistoryFragment";

    private ViewGroup mLayout;
    private ListView mListView;
    private TextView mTvTitle;
    private TextView tvCount, tvType;

    private NotesAdapter mVideoAdapter = null;

    private boolean mLoadData = false;

    private List<Video> mVideos;

    public static ListNoteFragment newInstance() {
        ListNoteFragment fragment = new ListNoteFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuses the kept layout when the view is re-created, removing it from its previous parent
        // first, since a view may have only one parent.
        if (mLayout == null) {
            mLayout = (ViewGroup) inflater
                    .inflate(R.layout.listview, null);
        } else {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
        initViews(mLayout);
        return mLayout;
    }

    private void initViews(ViewGroup v) {
        Log.e(TAG, "initViews");
        mListView = (ListView) v.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);

        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        // Only the title text differs from the history screen; both use the same list layout.
        mTvTitle.setText(getString(R.string.ghichu));

        tvCount = (TextView) v.findViewById(R.id.tv_count);
        tvType = (TextView) v.findViewById(R.id.tv_type);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {

        // Opening a video from the notes list also writes a history row stamped with the current
        // time. position maps straight onto mVideos because no extra rows are added to this list.
        VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
        ds.insertSubsHistory(mVideos.get(position).getId(), mVideos.get(position).getFullName(), mVideos.get(position).getThumbnail(), Utils.getDateTime());

        Intent intent = new Intent(getActivity(), PlayerActivity.class);
        intent.putExtra("e-vid", mVideos.get(position));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.transition_right_to_left,
                R.anim.transition_right_to_left_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tells the onResume that follows that data is already loaded.
        mLoadData = true;
        UIUtils.toggleLoading(((View) mListView.getParent()), true);
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here means the next resume that comes without a new start, for example
        // after a pause, runs a fresh query.
        if (mLoadData)
            mLoadData = false;
        else {
            UIUtils.toggleLoading(((View) mListView.getParent()), true);
            getData();
        }
    }

    private void getData() {
        VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());

        // The note list is read on the calling thread and replaces mVideos before setData uses it.
        mVideos = ds.getSubsNoteList();

        setData();
    }

    private void setData() {
        // The adapter is recreated on each load, so notes added elsewhere show up on return.
        mVideoAdapter = new NotesAdapter(getActivity(), mVideos);
        mListView.setAdapter(mVideoAdapter);
        UIUtils.toggleLoading(((View) mListView.getParent()), false);
        // With an empty list the notes notice is shown; with any rows the notice is hidden again.
        if (mVideos.size() == 0)
            UIUtils.toggleError(((View) mListView.getParent()), true, getResources().getString(R.string.notice_note));
        else
            UIUtils.toggleError(((View) mListView.getParent()), false, null);

        tvCount.setText(String.valueOf(mVideos.size()));
        // "Videos" is shown only for counts above one; 0 and 1 both show "Video".
        if (mVideos.size() > 1)
            tvType.setText("Videos");
        else
            tvType.setText("Video");
    }
}

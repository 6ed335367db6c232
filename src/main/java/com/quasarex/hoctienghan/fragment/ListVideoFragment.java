/*
 * Lists the videos that belong to the Video passed to newInstance, loading them from DataHelper in
 * pages of 10 and appending more as the user scrolls. Before each request the fragment registers
 * itself as an observer. update then handles the result: the first page sets up the adapter, total
 * count, footers and scroll listener, and later pages are appended until the reported total is
 * reached. The fragment removes itself as an observer after each matching result. mPageToken
 * carries the next-page token from one result to the following request. A failed request shows an
 * error message and installs a touch listener for retrying.
 */
package com.quasarex.hoctienghan.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.quasarex.hoctienghan.AppApplication;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.activity.PlayerActivity;
import com.quasarex.hoctienghan.adapter.VideoAdapter;
import com.quasarex.hoctienghan.datacenter.DataHelper;
import com.quasarex.hoctienghan.datacenter.Method;
import com.quasarex.hoctienghan.datacenter.Result;
import com.quasarex.hoctienghan.db.VideoDataSource;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.UIUtils;
import com.quasarex.hoctienghan.util.Utils;

import java.util.List;
import java.util.Observable;

public class ListVideoFragment extends ListBaseFragment {

    private static final String TAG = "ListVideoFragment2";


    private List<Video> mVideos;
    private VideoAdapter mVideoAdapter = null;

    /**
     * Holds the nextPageToken extra from the latest result and is sent with each getLisVideoMore
     * request.
     */
    private String mPageToken = "";
    private int mTotal = -1;

    public static ListVideoFragment newInstance(Video video) {
        ListVideoFragment fragment = new ListVideoFragment();
        Bundle b = new Bundle();
        b.putSerializable("video", video);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void getInternalData(Bundle b) {
    }

    @Override
    protected void getData() {
        mTvTitle.setText(mVideo.getFullName());
        DataHelper.getInstance().addObserver(this);
        // Registering before the request ensures the result delivered to update is not missed. The
        // number 10 is the page size.
        DataHelper.getInstance().getLisVideo(mVideo.getId(), 10, Method.GET_LIST_OF_VIDEO);
    }

    @Override
    protected void loadMore() {
        DataHelper.getInstance().addObserver(this);
        // Re-registers on every call, because update deletes this observer after each matching
        // result. The request uses the same page size and the token stored from the previous page.
        DataHelper.getInstance().getLisVideoMore(mVideo.getId(), 10, Method.GET_LIST_OF_VIDEO, mPageToken);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {

        // footer views sit past the end of the list
        if (position < mVideos.size()) {

            // A tap on a real row writes a history entry with the current time before the player
            // is opened with that Video.
            VideoDataSource ds = new VideoDataSource(AppApplication.getInstance());
            ds.insertSubsHistory(mVideos.get(position).getId(), mVideos.get(position).getFullName(), mVideos.get(position).getThumbnail(), Utils.getDateTime());

            Intent intent = new Intent(getActivity(), PlayerActivity.class);

            intent.putExtra("e-vid", mVideos.get(position));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.transition_right_to_left,
                    R.anim.transition_right_to_left_out);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            Result result = (Result) data;
            // Results for other methods are ignored, and the fragment stays registered for them.
            if (Method.GET_LIST_OF_VIDEO.equals(result.getParams()
                    .getMethod())) {
                if (result.getError() == null) {
                    // A null mVideos means no page has arrived yet, so this result is the first
                    // page; once it is set, every later success is treated as an additional page.
                    if (mVideos == null) {
                        mVideos = (List<Video>) result.getData();
                        // totalResults is the overall count, not the page size. tvCount shows this
                        // total, so a first page of 10 out of 37 displays 37.
                        mTotalDataAvailable = result
                                .getExtraBundle().getInt("totalResults");

                        tvCount.setText(String.valueOf(mTotalDataAvailable));
                        if (mTotalDataAvailable > 1)
                            tvType.setText("Videos");
                        else
                            tvType.setText("Video");

                        Log.e(TAG, "mTotalDataAvailable : " + mTotalDataAvailable);
                        if (mVideos != null && mVideos.size() > 0) {
                            mVideoAdapter = new VideoAdapter(getActivity(),
                                    mVideos, Method.GET_PLAYLIST);

                            mListView.setAdapter(mVideoAdapter);

                            // Footers and the scroll listener are added only while more items
                            // remain. With 10 loaded of 37 they are added; with 8 of 8 they are
                            // not.
                            if (mVideos.size() < mTotalDataAvailable) {
                                mListView.addFooterView(mFooterLoadMore);
                                mListView.addFooterView(mFooterView);
                                mListView.setOnScrollListener(this);
                                mPageToken = result.getExtraBundle().getString("nextPageToken");
                            }
                        }

                        // Hidden for an empty first page too, which then shows no rows.
                        UIUtils.toggleLoading(((View) mListView
                                .getParent()), false);

                    } else {
                        final List<Video> videos = (List<Video>) result
                                .getData();
                        if (videos != null && videos.size() > 0) {
                            // The list behind the adapter is changed and the adapter notified in
                            // the same UI-thread step.
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    mVideos.addAll(videos);
                                    mVideoAdapter.notifyDataSetChanged();
                                }
                            });

                            // When the loaded count reaches the reported total, the scroll
                            // listener is dropped so no further page is requested; otherwise the
                            // new token is kept for the next call.
                            if (mVideos.size() >= mTotalDataAvailable) {
                                Log.e(TAG, "mTotalDataAvailable : "
                                        + mTotalDataAvailable);
                                mListView.setOnScrollListener(null);
                                Log.e(TAG,
                                        "mVideos.size() : " + mVideos.size());
                            } else {
                                mPageToken = result.getExtraBundle().getString("nextPageToken");
                            }

                        } else {
                            // An empty page ends paging: scrolling no longer triggers requests and
                            // the load-more footer is removed.
                            mListView.setOnScrollListener(null);
                            mListView.removeFooterView(mFooterLoadMore);
                        }

                        // Every page result, empty or not, ends the load-more state, so a later
                        // scroll can request again.
                        toggleFooter(false);
                        mIsLoadingMore = false;
                    }
                } else {
                    // On error, loading is hidden and the error text is shown with the
                    // tap-to-retry hint appended; the touch listener then handles the retry.
                    UIUtils.toggleLoading(
                            ((View) mListView.getParent()), false);
                    UIUtils.toggleError(
                            mLayout,
                            true,
                            result.getError().toString(getActivity())
                                    + getResources().getString(
                                            R.string.error_action_tap_to_retry));
                    mListView.setOnTouchListener(mOnTouchRetryListener);
                }

                // Set for any matching result, error included, and the observer is then removed so
                // unrelated later results do not reach this fragment.
                mIsDataReceived = true;
                DataHelper.getInstance().deleteObserver(this);
            }
        }
    }

    /**
     * Checks whether a package is installed by asking PackageManager for its info;
     * NameNotFoundException means it is absent.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}

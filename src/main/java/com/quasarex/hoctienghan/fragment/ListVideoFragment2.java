/*
 * Shows one batch of videos for the Video and Method passed as arguments, fetched through the
 * shared DataHelper with this fragment as observer. onCreate reads the arguments, and onStart
 * requests data until some result has arrived. onStop unregisters the fragment, so a request still
 * pending when the fragment stops is simply issued again on the next start. update fills the list
 * from the first matching result or shows an error. The retry touch listener clears the error and
 * issues the request again.
 */
package com.quasarex.hoctienghan.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.activity.PlayerActivity;
import com.quasarex.hoctienghan.adapter.VideoAdapter;
import com.quasarex.hoctienghan.datacenter.DataHelper;
import com.quasarex.hoctienghan.datacenter.Method;
import com.quasarex.hoctienghan.datacenter.Result;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.UIUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ListVideoFragment2 extends Fragment implements Observer, AdapterView.OnItemClickListener {

    private static final String TAG = "ListVideoFragment";

    private ViewGroup mLayout;
    private ListView mListView;

    private Video mVideo;

    /**
     * Chooses which request getData sends and which results update accepts.
     */
    private Method mMethod;

    private List<Video> mVideos;
    /**
     * Becomes true after any matching result, even an error. After that, onStart no longer
     * fetches, and retrying is left to the touch listener.
     */
    private boolean mIsDataReceived = false;
    private VideoAdapter mVideoAdapter = null;

    public static ListVideoFragment2 newInstance(Video video, Method method) {
        ListVideoFragment2 fragment = new ListVideoFragment2();
        Bundle b = new Bundle();
        b.putSerializable("video", video);
        b.putSerializable("method", method);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without arguments, both mVideo and mMethod stay null.
        if (b != null) {
            mVideo = (Video) b.getSerializable("video");
            mMethod = (Method) b.getSerializable("method");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated once and detached from its old parent when reused, because a view
        // can belong to only one parent.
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
        mListView = (ListView) v.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);

        AdView mAdView = (AdView) mLayout.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps at positions past the end of mVideos are ignored.
        if (position < mVideos.size()) {
            Intent intent = new Intent(getActivity(), PlayerActivity.class);

            intent.putExtra("e-vid", mVideos.get(position));
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.transition_right_to_left,
                    R.anim.transition_right_to_left_out);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips the request once a result has arrived. If the fragment was stopped before its
        // result came, this is still false and the data is requested again.
        if (!mIsDataReceived) {
            UIUtils.toggleLoading(((View) mListView.getParent()), true);
            getData();
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no result reaches update while the fragment is
        // stopped.
        DataHelper.getInstance().deleteObserver(this);
        super.onStop();
    }

    private void getData() {

        DataHelper.getInstance().addObserver(this);
        // Any earlier error message is cleared before the new request goes out.
        UIUtils.toggleError(mLayout, false, null);
        // Fetches one batch of 15 with no paging, under this tab's own method.
        DataHelper.getInstance().getLisVideo(mVideo.getId(),
                15, mMethod);
    }

    private void setData() {
        // The adapter is built only once and reattached on later calls.
        if (mVideoAdapter == null) {
            mVideoAdapter = new VideoAdapter(getActivity(), mVideos, mMethod);
        }
        mListView.setAdapter(mVideoAdapter);
        UIUtils.toggleLoading(((View) mListView.getParent()), false);
    }

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means the package is not
     * installed.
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

    @Override
    public void update(Observable observable, Object data) {
      if (data != null) {
            Result result = (Result) data;
            // Only results whose method matches this fragment's mMethod are handled; others leave
            // the fragment registered.
            if (mMethod.equals(result.getParams().getMethod())) {
                if (result.getError() == null) {
                    // Only the first successful result fills the list. A later one finds mVideos
                    // set and changes nothing, though it still marks data as received.
                    if (mVideos == null) {
                        mVideos = (List<Video>) result.getData();

                        // An empty or null result sets no adapter; the loading indicator is hidden
                        // either way.
                        if (mVideos != null && mVideos.size() > 0) {
                            mVideoAdapter = new VideoAdapter(getActivity(), mVideos, mMethod);
                            mListView.setAdapter(mVideoAdapter);
                        }

                        UIUtils.toggleLoading(((View) mListView
                                .getParent()), false);
                    }
                } else {
                    UIUtils.toggleLoading(
                            ((View) mListView.getParent()), false);
                    UIUtils.toggleError(
                            mLayout,
                            true,
                            result.getError().toString(getActivity())
                                    + getResources().getString(
                                    R.string.error_action_tap_to_retry));
                    // The list then takes over touches to trigger a retry.
                    mListView.setOnTouchListener(mOnTouchRetryListener);
                }

                mIsDataReceived = true;
                DataHelper.getInstance().deleteObserver(this);
            }
        }
    }

    /**
     * On a finger lift, clears the error, shows loading, removes itself and requests again. Every
     * other touch action returns false, so the list still handles it.
     */
    private View.OnTouchListener mOnTouchRetryListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean consumed = true;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                UIUtils.toggleError(mLayout, false, null);
                UIUtils.toggleLoading(mLayout, true);
                mListView.setOnTouchListener(null);
                getData();
            } else {
                consumed = false;
            }
            return consumed;
        }
    };
}

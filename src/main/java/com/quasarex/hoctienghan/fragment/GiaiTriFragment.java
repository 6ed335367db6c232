/*
 * Shows the playlists of one category, which is chosen by an int passed through newInstance and
 * kept in the fragment arguments. onStart asks the shared DataHelper for the playlists unless a
 * result has already come in, and registers this fragment as an observer first. update reacts only
 * to GET_PLAYLIST results: it fills the list and the count labels, or shows an error that can be
 * tapped to retry. The fragment stops observing once a result is handled and again in onStop.
 * Tapping a row stores the category and opens VideoListActivity for that playlist.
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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.activity.VideoListActivity;
import com.quasarex.hoctienghan.adapter.GiaiTriAdapter;
import com.quasarex.hoctienghan.constant.Type;
import com.quasarex.hoctienghan.datacenter.DataHelper;
import com.quasarex.hoctienghan.datacenter.Method;
import com.quasarex.hoctienghan.datacenter.Result;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.SPManager;
import com.quasarex.hoctienghan.util.UIUtils;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class GiaiTriFragment extends Fragment implements Observer, AdapterView.OnItemClickListener {
    private static final String TAG = "ListVideoFragment";

    private ViewGroup mLayout;
    private TextView mTvTitle;
    private ListView mListView;

    /**
     * Set to true after the first GET_PLAYLIST result, whether it succeeded or failed, so a
     * restarted fragment does not request again. After an error only the retry touch starts a new
     * request.
     */
    private boolean mIsDataReceived = false;
    private GiaiTriAdapter mVideoAdapter = null;
    private Method mMethod;
    private List<Video> mVideos;
    /**
     * Used only when the fragment has no arguments bundle.
     */
    private int mType = Type.NGHE;
    private TextView tvCount;
    private TextView tvType;

    /**
     * The category is stored under "type", the key that onCreate reads back, so it survives when
     * the system recreates the fragment from its arguments.
     */
    public static GiaiTriFragment newInstance(int type) {
        GiaiTriFragment fragment = new GiaiTriFragment();

        Bundle b = new Bundle();
        b.putInt("type", type);

        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        if (b != null) {
            // Bundle.getInt returns 0 when the key is absent, so a bundle without "type" yields 0
            // and not Type.NGHE.
            mType = b.getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view recreation. A view can have only one parent, so
        // it is detached from the old one before being returned again.
        if (mLayout == null) {
            mLayout = (ViewGroup) inflater.inflate(R.layout.listview, null);
        } else {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }

        // This runs on every view creation, so the click listener, title and ad request are
        // applied again each time.
        initViews(mLayout);

        return mLayout;
    }

    private void initViews(ViewGroup v) {
        mListView = (ListView) v.findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mTvTitle.setText(Type.getTitleByType(mType, getActivity()));

        AdView mAdView = (AdView) mLayout.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        tvCount = (TextView) v.findViewById(R.id.tv_count);
        tvType = (TextView) v.findViewById(R.id.tv_type);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A position that has no entry in mVideos, such as a row added beyond the data, is
        // ignored.
        if (position >= mVideos.size()) {
            return;
        }

        // The selected category is stored; the side menu reads it back on its next tap.
        SPManager.setIntValue(SPManager.CATE_CURRENT, mType);
        Intent intent = new Intent(getActivity(), VideoListActivity.class);
        intent.putExtra("e-type", mVideos.get(position));
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.transition_right_to_left, R.anim.transition_right_to_left_out);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!mIsDataReceived) {
            // Loading is shown on the list's parent container, the same view that update later
            // hides it on.
            UIUtils.toggleLoading((View) mListView.getParent(), true);
            getData();
        }
    }

    @Override
    public void onStop() {
        // Unregistering here keeps a late DataHelper result from reaching a stopped fragment.
        DataHelper.getInstance().deleteObserver(this);
        super.onStop();
    }

    private void getData() {
        // The observer is added before the request is sent so that the result cannot arrive
        // unobserved.
        DataHelper.getInstance().addObserver(this);
        UIUtils.toggleError(mLayout, false, null);
        // The search key and the maximum count both come from the category, via Type.
        DataHelper.getInstance().getLisPlayList(Type.getKeySearchByType(mType), Type.getMaxValueByType(mType));
    }

    @Override
    public void update(Observable observable, Object data) {
        // DataHelper notifies every observer of every result, so only GET_PLAYLIST results are
        // handled here.
        if (data != null) {
            Result result = (Result) data;

            if (Method.GET_PLAYLIST.equals(result.getParams().getMethod())) {
                    if (result.getError() == null) {
                        // Only the first successful result fills the list. Once mVideos is set,
                        // later results skip this block but still run the common tail below.
                        if (mVideos == null) {
                            mVideos = (List<Video>) result.getData();
                            tvCount.setText(String.valueOf(mVideos.size()));
                            // For example, a size of 0 or 1 shows "Playlist" and a size of 2 shows
                            // "Playlists".
                            if (mVideos.size() > 1)
                                tvType.setText("Playlists");
                            else
                                tvType.setText("Playlist");
                            // An empty result leaves the list without an adapter, and the count
                            // reads 0.
                            if (mVideos != null && mVideos.size() > 0) {
                                mVideoAdapter = new GiaiTriAdapter(getActivity(), mVideos, mMethod);
                                mListView.setAdapter(mVideoAdapter);
                                UIUtils.toggleLoading((View) mListView.getParent(), false);
                            }
                        }

                    } else {
                        UIUtils.toggleError(
                                mLayout,
                                true,
                                result.getError().toString(getActivity())
                                        + getResources().getString(R.string.error_action_tap_to_retry));
                        // The whole list becomes the retry target until the next touch-up.
                        mListView.setOnTouchListener(mOnTouchRetryListener);
                    }

                    // Runs for both success and error, so each handled request ends with loading
                    // hidden and this fragment unsubscribed.
                    UIUtils.toggleLoading((View) mListView.getParent(), false);
                    mIsDataReceived = true;
                    DataHelper.getInstance().deleteObserver(this);
            }
        }
    }

    private View.OnTouchListener mOnTouchRetryListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;

            // Only ACTION_UP starts a retry. The listener removes itself before getData, so
            // further taps cannot queue duplicate requests.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                UIUtils.toggleError(mLayout, false, null);
                UIUtils.toggleLoading(mLayout, true);
                mListView.setOnTouchListener(null);
                getData();
                result = true;
            }

            return result;
        }
    };

    /**
     * getPackageInfo throws NameNotFoundException for a package name that is not installed, and
     * that exception is mapped to false.
     */
    private boolean isAppInstalled(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}

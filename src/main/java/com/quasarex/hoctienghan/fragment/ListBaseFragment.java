/*
 * Base class for list screens that take their data from the shared DataHelper observer and load
 * further pages when scrolled to the end. It handles view reuse, the ad, the footer views, the
 * scroll trigger and the tap-to-retry touch. Subclasses supply argument parsing, the first fetch,
 * the next-page fetch, row clicks and result handling. The flags mIsDataReceived, mIsLoadingMore,
 * mIsLoadMoreError and mError link the subclass's update with onStart and onScroll.
 */
package com.quasarex.hoctienghan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quasarex.hoctienghan.R;
import com.quasarex.hoctienghan.datacenter.DataHelper;
import com.quasarex.hoctienghan.model.Video;
import com.quasarex.hoctienghan.util.UIUtils;

import java.util.Observable;
import java.util.Observer;

public abstract class ListBaseFragment extends Fragment implements Observer, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {

    protected ViewGroup mLayout;
    protected TextView mTvTitle;
    protected ListView mListView;
    protected TextView tvCount;
    protected TextView tvType;

    protected Video mVideo;
    protected int mTotalDataAvailable = -1;

    /**
     * Both footers are inflated without a parent in initViews. The base class itself only resizes
     * mFooterLoadMore.
     */
    protected View mFooterView;
    protected View mFooterLoadMore;

    protected boolean mIsDataReceived = false;

    /**
     * While this is true, onScroll starts no new load. This class only ever sets it to true.
     */
    protected boolean mIsLoadingMore = false;
    /**
     * When this is true, the next scroll that reaches the end only clears it and does not load. A
     * failed page therefore needs one more scroll before it is retried.
     */
    protected boolean mIsLoadMoreError = false;
    /**
     * When this is true, onStart clears the error view, shows loading and removes the retry touch
     * before fetching again.
     */
    protected boolean mError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        if (b != null) {
            // mVideo is set before getInternalData runs, so subclasses can read it there. Both
            // steps are skipped when there are no arguments.
            mVideo = (Video) b.getSerializable("video");
            getInternalData(b);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (mLayout == null) {
            mLayout = (ViewGroup) inflater.inflate(R.layout.listview, null);
        } else {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }

        initViews(mLayout);

        return mLayout;
    }

    protected void initViews(View v) {
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);
        mListView = (ListView) v.findViewById(android.R.id.list);
        mFooterLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_loadmore, null);
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer, null);
        mListView.setOnItemClickListener(this);

        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        tvCount = (TextView) v.findViewById(R.id.tv_count);
        tvType = (TextView) v.findViewById(R.id.tv_type);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The height is 0 until the footer has been laid out. A footer already measured is
        // collapsed so a restart does not show a stale spinner.
        if (mFooterLoadMore != null && mFooterLoadMore.getHeight() > 0) {
            toggleFooter(false);
        }

        if (!mIsDataReceived) {
            if (mError) {
                UIUtils.toggleError(mLayout, false, null);
                UIUtils.toggleLoading(mLayout, true);
                mListView.setOnTouchListener(null);
            }
            getData();
        }
    }

    @Override
    public void onStop() {
        DataHelper.getInstance().deleteObserver(this);
        super.onStop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

        // The load triggers when the last visible row reaches the end. For example, first=10 and
        // visible=6 with total=16 gives 16 >= 16, so it loads. The visibleItemCount > 0 check
        // stops it firing on an empty pass where 0 + 0 >= 0.
        if (!mIsLoadingMore && visibleItemCount > 0
                && (firstVisibleItem + visibleItemCount) >= totalItemCount) {

            if (!mIsLoadMoreError){
                mIsLoadingMore = true;
                toggleFooter(true);
                // The observer is registered before loadMore so the page result reaches update.
                DataHelper.getInstance().addObserver(this);
                loadMore();
            } else {
                mIsLoadMoreError = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // Hides the load-more footer by shrinking it to 1px rather than removing it
    protected void toggleFooter(boolean show) {

        // Both branches do nothing while getLayoutParams is null, which is the case before the
        // footer has been added to a parent.
        if (show) {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) mFooterLoadMore.getLayoutParams();

            if (params != null) {
                params.height = AbsListView.LayoutParams.WRAP_CONTENT;
                mFooterLoadMore.setLayoutParams(params);
                mFooterLoadMore.invalidate();
            }
        } else {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams) mFooterLoadMore.getLayoutParams();

            if (params != null) {
                // A height of 1 keeps the footer in the list while making it nearly invisible, so
                // it can grow again without being added back.
                params.height = 1;
                mFooterLoadMore.setLayoutParams(params);
                mFooterLoadMore.invalidate();
            }
        }
    }

    protected View.OnTouchListener mOnTouchRetryListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;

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
     * This is called from onCreate only when the arguments bundle exists, after mVideo has been
     * read.
     */
    protected abstract void getInternalData(Bundle b);

    protected abstract void getData();

    protected abstract void loadMore();

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public abstract void update(Observable observable, Object data);

}

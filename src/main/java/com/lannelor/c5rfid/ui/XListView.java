/*
 * ListView with a pull-down header and a tap-to-load footer, both built in code. onTouchEvent
 * measures how far the user drags down while the list is at its top. On release past the
 * threshold, it sets the refreshing flag and calls onRefresh; a footer tap calls onLoadMore the
 * same way. Each flag stays set until the owner calls stopRefresh or stopLoadMore, which blocks
 * repeat requests meanwhile.
 */
package com.lannelor.c5rfid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（点击）加载更多的列表。列表头部固定有一行（下拉刷新），所以数据行的位置从 1 开始。
 */
public class XListView extends ListView {

    // 下拉超过这个高度（dp）松开时刷新
    private static final int PULL_REFRESH_DP = 60;

    /**
     * May stay null; the refresh and load triggers then only change flags and text.
     */
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    private TextView mFooterView;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * -1 marks that no Y has been recorded since the last gesture ended.
     */
    private float mLastY = -1;
    private float mPullDistance = 0;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setText("下拉刷新");
        mHeaderTimeView = new TextView(context);
        mHeaderView.addView(mHeaderHintView);
        mHeaderView.addView(mHeaderTimeView);
        mHeaderView.setVisibility(View.GONE);
        // The box stays in the list as a header row even while mHeaderView is GONE, so the row
        // keeps its position and only its height collapses.
        LinearLayout headerBox = new LinearLayout(context);
        headerBox.addView(mHeaderView);
        addHeaderView(headerBox, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(padding, padding, padding, padding);
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        LinearLayout footerBox = new LinearLayout(context);
        footerBox.setGravity(Gravity.CENTER);
        footerBox.addView(mFooterView);
        addFooterView(footerBox, null, false);
    }

    // 是否允许下拉刷新
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeaderView.setVisibility(View.GONE);
        }
    }

    // 是否允许加载更多
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.setVisibility(View.GONE);
        } else {
            // Enabling also clears mPullLoading, so a load still running no longer blocks another
            // tap.
            mPullLoading = false;
            mFooterView.setText("查看更多");
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderHintView.setText("下拉刷新");
        mHeaderView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    // 上次刷新时间
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void startLoadMore() {
        // A tap while disabled or already loading does nothing, so onLoadMore never runs twice
        // before stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no recorded DOWN only sets the baseline, which gives a delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The pull counts only while the header row is the first visible row, and upward
                // moves count only while some pull has already built up.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || mPullDistance > 0)) {
                    // Clamped at 0. With density 2.0 the threshold is 120 px: a pull of 150
                    // switches the hint to its release text, and pushing back 40 to 110 switches
                    // it back.
                    mPullDistance = Math.max(0, mPullDistance + deltaY);
                    mHeaderView.setVisibility(mPullDistance > 0 ? View.VISIBLE : View.GONE);
                    mHeaderHintView.setText(pulledEnough() ? "松开刷新数据" : "下拉刷新");
                }
                break;
            default:
                // Every action other than DOWN and MOVE, such as UP or CANCEL, ends the gesture
                // here.
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && pulledEnough()) {
                    // The header stays shown with the refreshing text until stopRefresh hides it.
                    mPullRefreshing = true;
                    mHeaderHintView.setText("正在刷新...");
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                } else if (!mPullRefreshing) {
                    mHeaderView.setVisibility(View.GONE);
                }
                mPullDistance = 0;
                break;
        }
        // The event is always passed on, so the list still scrolls normally during a pull.
        return super.onTouchEvent(ev);
    }

    private boolean pulledEnough() {
        // The pull must be strictly greater than 60 dp in pixels; a pull exactly at the threshold
        // does not refresh.
        return mPullDistance > PULL_REFRESH_DP * getResources().getDisplayMetrics().density;
    }

    /**
     * 下拉刷新和加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}

// Stand-in for froyo commonjar's CustomListView: a ListView with a pull-to-refresh header and a load-more footer, both built in code, written from this project's callers.
package com.froyo.commonjar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private LinearLayout mHeader;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private int mHeaderHeight;
    private LinearLayout mFooter;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadListener;
    private int mState = DONE;
    private boolean mRecording;
    private float mStartY;
    private boolean mCanLoadMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mNoMoreData = false;
    private boolean mLoading = false;

    public CustomListView(Context context) {
        super(context);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (50 * density + 0.5f);

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setOrientation(LinearLayout.HORIZONTAL);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(View.GONE);
        mHeader.addView(mHeaderProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        mHeaderText = new TextView(context);
        mHeaderText.setText("下拉刷新");
        mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderHeight));
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
        addHeaderView(mHeader, null, false);

        mFooter = new LinearLayout(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setOrientation(LinearLayout.HORIZONTAL);
        mFooterProgress = new ProgressBar(context);
        mFooterProgress.setVisibility(View.GONE);
        mFooter.addView(mFooterProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        mFooterText = new TextView(context);
        mFooter.addView(mFooterText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, mHeaderHeight));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        updateFooter();

        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadListener = listener;
    }

    /** Hides the header after a refresh finished. */
    public void onRefreshComplete() {
        mState = DONE;
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText("下拉刷新");
        mHeader.setPadding(0, -mHeaderHeight, 0, 0);
    }

    /** Ends a load started by the footer. */
    public void onLoadMoreComplete() {
        mLoading = false;
        updateFooter();
    }

    /** Stops loading more and says so in the footer. */
    public void setHasNoMoreData() {
        mNoMoreData = true;
        mCanLoadMore = false;
        mLoading = false;
        updateFooter();
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        if (canLoadMore) {
            mNoMoreData = false;
        }
        updateFooter();
    }

    /** When on, reaching the end of the list loads more by itself; otherwise the footer must be tapped. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        if (autoLoadMore && !mNoMoreData) {
            mCanLoadMore = true;
        }
        updateFooter();
    }

    private void updateFooter() {
        if (mLoading) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterText.setText("正在加载...");
            mFooterText.setVisibility(View.VISIBLE);
        } else if (mNoMoreData) {
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText("没有更多了");
            mFooterText.setVisibility(View.VISIBLE);
        } else if (mCanLoadMore) {
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setText(mAutoLoadMore ? "上拉加载更多" : "点击加载更多");
            mFooterText.setVisibility(View.VISIBLE);
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterText.setVisibility(View.GONE);
        }
    }

    private void startLoadMore() {
        if (!mCanLoadMore || mLoading || mState == REFRESHING || mLoadListener == null) {
            return;
        }
        mLoading = true;
        updateFooter();
        mLoadListener.onLoadMore();
    }

    private void startRefresh() {
        mState = REFRESHING;
        mHeader.setPadding(0, 0, 0, 0);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText("正在刷新...");
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        } else {
            onRefreshComplete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshListener != null && mState != REFRESHING) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mRecording = getFirstVisiblePosition() == 0;
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mRecording && getFirstVisiblePosition() == 0) {
                        mRecording = true;
                        mStartY = ev.getY();
                    }
                    if (mRecording) {
                        int dy = (int) ((ev.getY() - mStartY) / 2);
                        if (dy > 0) {
                            mState = dy >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
                            mHeaderText.setText(mState == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
                            mHeader.setPadding(0, dy - mHeaderHeight, 0, 0);
                            setSelection(0);
                            return true;
                        } else if (mState != DONE) {
                            mState = DONE;
                            mHeader.setPadding(0, -mHeaderHeight, 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mRecording = false;
                    if (mState == RELEASE_TO_REFRESH) {
                        startRefresh();
                        return true;
                    } else if (mState == PULL_TO_REFRESH) {
                        onRefreshComplete();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (mAutoLoadMore && mCanLoadMore && !mLoading && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mAutoLoadMore) {
                        startLoadMore();
                    }
                }
            });
        }
    }
}

/*
 * Builds its children in code: a SwipeRefreshLayout holding the RecyclerView fills the space, and
 * a hidden footer sits below it. Two flags keep a refresh and a load-more from running together.
 * Each starts only when neither flag is set, and only setPullLoadMoreCompleted clears them.
 * Load-more fires from the scroll listener when the list moves down and its last item is visible.
 */
package com.pelbenix.izijia.yhm.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * RecyclerView inside a SwipeRefreshLayout with a footer below it. Pulling down calls onRefresh;
 * scrolling to the last item shows the footer ("正在加载...") and calls onLoadMore. Either ends
 * with setPullLoadMoreCompleted().
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mFooterView;
    private TextView mFooterText;
    private PullLoadMoreListener mPullLoadMoreListener;
    /**
     * Set when a refresh or load-more starts; both are cleared only by setPullLoadMoreCompleted.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeColors(0xff0288ce, 0xff4caf50, 0xffff9800);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during load-more stops the spinner at once and skips onRefresh.
                if (isLoadMore) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    return;
                }
                isRefresh = true;
                if (mPullLoadMoreListener != null) {
                    mPullLoadMoreListener.onRefresh();
                }
            }
        });
        // Height 0 with weight 1 lets the refresh area take the space left after the footer.
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        // Default layout manager; setLinearLayout replaces it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 only for downward scrolls, so upward scrolling and calls with dy 0 never
                // start a load.
                if (dy > 0 && isAtEnd()) {
                    loadMore();
                }
            }
        });
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 10 dp turned into pixels for the footer padding.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(HORIZONTAL);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setPadding(pad, pad, pad, pad);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterView.addView(progressBar);
        mFooterText = new TextView(context);
        mFooterText.setPadding(pad, 0, 0, 0);
        mFooterText.setTextColor(0xff999999);
        mFooterText.setText("正在加载...");
        mFooterView.addView(mFooterText);
        // Hidden until loadMore shows it.
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * True when the last visible position reaches the last item: with 20 items and position 19
     * visible, it is true. A staggered grid uses the highest position over its spans. Other
     * managers keep -1 and give false, as does an empty adapter.
     */
    private boolean isAtEnd() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (lm == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            for (int p : positions) {
                last = Math.max(last, p);
            }
        }
        return last >= adapter.getItemCount() - 1;
    }

    private void loadMore() {
        // Ignored while either action runs or when there is no listener, so repeated scroll events
        // while loading don't call onLoadMore again.
        if (isRefresh || isLoadMore || mPullLoadMoreListener == null) {
            return;
        }
        isLoadMore = true;
        mFooterView.setVisibility(VISIBLE);
        mPullLoadMoreListener.onLoadMore();
    }

    /**
     * Shows the items in one vertical column.
     */
    public void setLinearLayout() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    /**
     * Ends a refresh or a load-more: hides the spinner and the footer.
     */
    public void setPullLoadMoreCompleted() {
        // Must be called after onRefresh or onLoadMore finishes; until then neither can start
        // again.
        isRefresh = false;
        isLoadMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
        mFooterView.setVisibility(GONE);
    }

    public void setFooterViewText(CharSequence text) {
        mFooterText.setText(text);
    }

    /**
     * Turns pull-down refresh on or off.
     */
    public void setPullRefreshEnable(boolean enable) {
        // Disabling turns off the pull gesture; load-more by scrolling still works.
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public void scrollToTop() {
        // Jumps without animation.
        mRecyclerView.scrollToPosition(0);
    }
}

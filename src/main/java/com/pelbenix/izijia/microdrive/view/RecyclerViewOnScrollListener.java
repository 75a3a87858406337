/*
 * Records the last visible adapter position on every scroll event. Once scrolling settles, it
 * calls onLoadNextPage if that position has reached the final item. Subclasses override
 * onLoadNextPage, and the base version does nothing.
 */
package com.pelbenix.izijia.microdrive.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Scroll listener that calls onLoadNextPage(recyclerView) when the list stops scrolling with its
 * last item in view. Override onLoadNextPage to load the next page.
 */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener implements OnLoadNextPageListener {

    /**
     * Stays -1 until the first scroll event, so a list that has never scrolled does not trigger a
     * load.
     */
    private int lastVisibleItemPosition = -1;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest is the furthest
            // item shown. For example, spans ending at 18 and 19 give 19.
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            int last = -1;
            for (int p : positions) {
                last = Math.max(last, p);
            }
            lastVisibleItemPosition = last;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm == null || newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int total = lm.getItemCount();
        // Example: with 20 items and last visible 19, 19 ≥ 20 − 1, so the next page loads. With no
        // laid-out children or an empty adapter nothing happens.
        if (lm.getChildCount() > 0 && total > 0 && lastVisibleItemPosition >= total - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    @Override
    public void onLoadNextPage(View view) {
    }
}

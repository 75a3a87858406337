/*
 * A PullToRefreshListView whose inner ListView gets a scroll listener once this view is attached
 * to a window. The listener tracks whether a scroll is in progress and, while scrolling with a row
 * past the first two at the top, logs the top offset of the first visible child. A
 * RecyclerViewDown callback can be registered, but the shown code only stores it.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class YHMPullToRefrashCoordinateLayout extends PullToRefreshListView {

	private View firstView;
	private boolean isScroll = false;

    public YHMPullToRefrashCoordinateLayout(Context context) {
        this(context, null);
    }

    public YHMPullToRefrashCoordinateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final ListView listView = getRefreshableView();

		// The listener is set on attach, after the refreshable ListView exists; each attach
		// replaces the previous listener, since a ListView holds one scroll listener.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {


				// 0 is SCROLL_STATE_IDLE; any other state, touch scroll or fling, counts as
				// scrolling.
				if (scrollState == 0) {
					isScroll = false;
				} else {
					isScroll = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// getChildAt counts visible children, so index 0 is the topmost visible row, not
				// adapter position 0.
				firstView = listView.getChildAt(0);
				View secView = listView.getChildAt(1);

				if(isScroll && firstView != null){
					if (firstVisibleItem != 0 && firstVisibleItem != 1){
						Log.d("==","firstView.getTop():::::"+firstView.getTop());
					}
				}

			}
		});
	}

    RecyclerViewDown mRecyclerViewDown;

    /**
     * Non-static inner class, so an implementation needs an enclosing instance of this view.
     */
    public abstract class RecyclerViewDown {
        protected abstract void down(float scrollY, float disY);
    }

    public void setRecyclerViewDownDis(RecyclerViewDown recyclerViewDown) {
        this.mRecyclerViewDown = recyclerViewDown;
    }

}

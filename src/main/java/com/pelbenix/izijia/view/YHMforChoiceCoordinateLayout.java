/*
 * A ListView that, while the user scrolls, reports the first visible row's top offset and a scroll
 * distance to a RecyclerViewDown callback. The scroll listener is installed on attach and sets
 * isScroll from the scroll state. setRecyclerViewDownDis must be called before any scroll, since
 * onScroll calls the callback directly.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class YHMforChoiceCoordinateLayout extends ListView {
    public YHMforChoiceCoordinateLayout(Context context) {
        this(context, null);
    }

    private View firstView;
    private boolean isScroll = false;

    public YHMforChoiceCoordinateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();


        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // 0 is SCROLL_STATE_IDLE; touch scrolling and flinging both set isScroll.
                if (scrollState == 0) {
                    isScroll = false;
                } else {
                    isScroll = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Index 0 is the topmost visible child, not adapter position 0.
                firstView = getChildAt(0);
                View secView = getChildAt(1);
                if (isScroll) {
                    if (firstView != null) {

                        // Report the header's offset and the distance it can scroll
                        if (firstVisibleItem == 0) {
                            // secView is null when only one row is visible, and then nothing is
                            // reported.
                            if (secView != null) {
                                mRecyclerViewDown.down(firstView.getTop(), secView.getHeight());
                            }
                        } else if(firstVisibleItem == 1){
                            mRecyclerViewDown.down(firstView.getTop(), firstView.getHeight());
                        }else {
                            mRecyclerViewDown.down(-firstView.getHeight(), firstView.getHeight());
                        }


                    }
                }

            }
        });
    }

    RecyclerViewDown mRecyclerViewDown;

    /**
     * Non-static inner class, so an implementation needs an enclosing instance of this list.
     */
    public abstract class RecyclerViewDown {
        protected abstract void down(float scrollY, float disY);
    }

    public void setRecyclerViewDownDis(RecyclerViewDown recyclerViewDown) {
        this.mRecyclerViewDown = recyclerViewDown;
    }

}

package com.pelbenix.izijia.yhm.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * RecyclerView that passes the top child's offset and a height to a RecyclerViewDown callback
 * during scrolling.
 */
public class MyRecyclerView extends RecyclerView {

    private View firstView;
    private boolean isScroll = false;
    RecyclerViewDown mRecyclerViewDown;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // isScroll is true while dragging or settling and false only when idle, so
                // onScrolled calls made while idle are ignored.
                if (newState == SCROLL_STATE_IDLE) {// 停止滚动
                    isScroll = false;
                }else {//正在滚动
                    isScroll = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstView = getChildAt(0);
                View secView = getChildAt(1);
                // The callback fires only while scrolling and with at least one child. dy chooses
                // the pair passed: 0 uses the second child's height (nothing is passed while there
                // is no second child), 1 uses the first child's height, and any other value passes
                // minus the first height as the top.
                if(isScroll&&firstView!=null){
                    if(dy==0) {
                        // mRecyclerViewDown must be set through setRecyclerViewDownDis before the
                        // user scrolls.
                        if (secView != null) {
                            mRecyclerViewDown.down(firstView.getTop(), secView.getHeight());
                        }
                    }else if(dy==1){
                        mRecyclerViewDown.down(firstView.getTop(), firstView.getHeight());
                    }else {
                        mRecyclerViewDown.down(-firstView.getHeight(), firstView.getHeight());
                        Log.d("==", "firstView.getTop():::::" + firstView.getTop());
                    }
                }
            }
        });
    }

    public void setRecyclerViewDownDis(RecyclerViewDown recyclerViewDown){
        mRecyclerViewDown = recyclerViewDown;
    }

    /**
     * Non-static inner class, so an implementation needs an enclosing instance, e.g. view.new
     * RecyclerViewDown() { ... }.
     */
    public abstract class RecyclerViewDown {
        protected abstract void down(float f1y,float ty);
    }

}

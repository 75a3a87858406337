/*
 * ViewPager with a switch for swiping: with setNoScroll(true) it neither intercepts nor consumes
 * touches.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class FamousViewPager extends ViewPager {

    /**
     * Swiping is on by default.
     */
    private boolean noScroll = false;

    public FamousViewPager(Context context) {
        super(context);
    }

    public FamousViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While swiping is off, false lets the touch reach the pages and their views as if no
        // pager were there.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}

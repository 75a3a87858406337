/*
 * Adds a long-press timer on top of the swipe handling. dispatchTouchEvent starts the timer on
 * down and cancels it on up, on cancel, or when the finger moves past the touch slop on either
 * axis; every event is still passed on to SwipeListLayout. When the timer fires, mLongPress walks
 * up the parents and calls performLongClick on the first one that is long-clickable.
 */
package com.pelbenix.izijia.mainfunction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Swipe-to-delete row of the drag-sorted stop lists. It slides like SwipeListLayout, and a finger
 * held still on it long-presses the list row around it, which starts the row's drag.
 */
public class SwipeListLayoutDragLayout extends SwipeListLayout {

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    /**
     * Stops at the first long-clickable ancestor; if none is found, nothing happens.
     */
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
                View view = (View) parent;
                if (view.isLongClickable()) {
                    view.performLongClick();
                    return;
                }
            }
        }
    };

    public SwipeListLayoutDragLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayoutDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Removes a timer left from an earlier gesture, so at most one is pending.
                removeCallbacks(mLongPress);
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point, not from the last move, so slow drift
                // still adds up and cancels the press.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    removeCallbacks(mLongPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending timer so it cannot fire on a row that has left the window.
        removeCallbacks(mLongPress);
        super.onDetachedFromWindow();
    }
}

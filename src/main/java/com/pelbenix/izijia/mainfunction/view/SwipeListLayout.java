/*
 * Slides the last child horizontally between 0 and minus the first child's width with
 * ViewDragHelper, while the first child is laid out fixed at the right edge. Touches reach the
 * helper through onInterceptTouchEvent and onTouchEvent, DragCallback clamps and settles the drag,
 * and computeScroll keeps the settle animation running frame by frame. mStatus is shared by
 * onLayout, which places the content from it, and by the callbacks; changeStatus updates it and
 * calls the listener only on a real change. The children are found only in onFinishInflate, so a
 * row built in code without inflation behaves as a plain FrameLayout.
 */
package com.pelbenix.izijia.mainfunction.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row that slides left to uncover a menu behind it. The first child is the menu (for
 * example a delete button), kept at the right edge; the last child is the row's content, drawn on
 * top. Dragging the content left past half the menu's width opens the row, anything less closes
 * it again; a tap on an open row closes it. While the content is gone the row takes no space.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status {
        Open, Close
    }

    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);

        void onStartCloseAnimation();

        void onStartOpenAnimation();
    }

    private final ViewDragHelper mDragHelper;
    private View mHiddenView;
    private View mItemView;
    private int mHiddenWidth;
    /**
     * Kept so onLayout can put an open row back at its open offset; without it a relayout would
     * snap an open row shut.
     */
    private Status mStatus = Status.Close;
    private OnSwipeStatusListener mListener;
    /**
     * X of the last down event, used to tell a tap from a drag on an open row.
     */
    private float mTapDownX;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sensitivity 1.0 keeps the helper's normal touch slop.
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        mListener = listener;
    }

    /**
     * Opens or closes the row; with smooth the content slides there, otherwise it jumps.
     */
    public void setStatus(Status status, boolean smooth) {
        // With no content view found, only the status is recorded, and no listener is called.
        if (mItemView == null) {
            mStatus = status;
            return;
        }
        // Open puts the content's left edge at minus the menu width, for example -200 px for a 200
        // px menu.
        int target = status == Status.Open ? -mHiddenWidth : 0;
        if (smooth) {
            if (mListener != null) {
                if (status == Status.Open) {
                    mListener.onStartOpenAnimation();
                } else {
                    mListener.onStartCloseAnimation();
                }
            }
            // The status changes later, in onViewPositionChanged, when the sliding content reaches
            // 0 or the full offset; if it already sits at the target, the call returns false and
            // nothing animates.
            if (mDragHelper.smoothSlideViewTo(mItemView, target, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            // Jumps by the difference to the target, then sets the status directly, because no
            // drag callback runs for this move.
            mItemView.offsetLeftAndRight(target - mItemView.getLeft());
            changeStatus(status);
        }
    }

    private void changeStatus(Status status) {
        if (mStatus != status) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatusChanged(status);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() >= 2) {
            mHiddenView = getChildAt(0);
            mItemView = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 内容隐藏时，整行（连同后面的菜单）不占位置
        if (mItemView != null && mItemView.getVisibility() == GONE) {
            // Only the height is zeroed; the width FrameLayout measured is kept.
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mItemView == null) {
            return;
        }
        int width = right - left;
        // The menu width is read again at every layout, so the drag range and the open offset
        // follow a menu whose width changes.
        mHiddenWidth = mHiddenView.getMeasuredWidth();
        // Replaces FrameLayout's placement of the menu with the right edge, at the top.
        mHiddenView.layout(width - mHiddenWidth, 0, width, mHiddenView.getMeasuredHeight());
        int offset = mStatus == Status.Open ? -mHiddenWidth : 0;
        mItemView.layout(offset, 0, offset + mItemView.getMeasuredWidth(), mItemView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mItemView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper decides whether to take the gesture away from the children, for example once
        // a drag on the content passes the slop.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItemView == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded before the helper sees the event, so the up check below compares against
            // this gesture's start.
            mTapDownX = event.getX();
        }
        mDragHelper.processTouchEvent(event);
        // 打开状态下轻点一下就收起
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mStatus == Status.Open
                && Math.abs(event.getX() - mTapDownX) < mDragHelper.getTouchSlop()) {
            // Only horizontal travel is compared with the slop, so a mostly vertical move on an
            // open row also closes it.
            setStatus(Status.Close, true);
        }
        // Consumes every event so the helper receives the whole gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation by one step; true means the view is still moving and
        // another frame is needed.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content child can be dragged; the menu stays put.
            return child == mItemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper capture horizontal drags that start on clickable
            // children of the content.
            return mHiddenWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within minus the menu width and 0: with a 200 px menu, a drag to -250
            // stops at -200 and any drag to the right stops at 0.
            return Math.max(-mHiddenWidth, Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // 横向拖动时不让列表抢走触摸事件
            if (dx != 0 && mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The status flips only at the two ends, so in between the previous status remains.
            if (left == 0) {
                changeStatus(Status.Close);
            } else if (left == -mHiddenWidth) {
                changeStatus(Status.Open);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any leftward fling opens the row and any rightward fling closes it. With no
            // velocity, the position decides: for a 200 px menu, left at -101 opens and -100
            // closes.
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -mHiddenWidth / 2);
            setStatus(open ? Status.Open : Status.Close, true);
        }
    }
}

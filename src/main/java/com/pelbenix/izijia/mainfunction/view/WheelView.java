/*
 * Shows one child view per visible row, rebuilt from the adapter around mCurrentItem whenever the
 * adapter, its data, the visible count or the current item changes; rebuild also clamps
 * mCurrentItem into the adapter's range. onTouchEvent turns vertical movement into whole-row steps
 * through setCurrentItem, which notifies change listeners and then rebuilds. A gesture that never
 * moves a full row counts as a click on the row under the finger. Rows are replaced at each step,
 * with no in-between animation.
 */
package com.pelbenix.izijia.mainfunction.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the item views of a WheelViewAdapter around the current item, which sits
 * in the middle row. Dragging moves the current item one row at a time; a tap without a drag
 * reports the tapped item. Listeners hear about changes, scrolling and clicks.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    /**
     * Rows shown. rebuild puts count/2 rows on each side of the current one, so an even count such
     * as 4 still shows 5 rows.
     */
    private int mVisibleItems = 5;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<OnWheelClickedListener>();
    private float mLastY;
    /**
     * True once the current gesture has moved at least one row; on release it decides between
     * scroll-finished and click.
     */
    private boolean mScrolling;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering stops the old adapter from rebuilding this wheel later.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the call is ignored.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamps the index: with 10 items, 12 becomes 9 and -3 becomes 0. Listeners fire only when
        // the clamped index differs from the current one.
        index = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, index));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void removeClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.remove(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // The adapter may have shrunk. With zero items, min gives -1 and max then gives 0, and
        // every row becomes an empty item.
        mCurrentItem = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem));
        int half = mVisibleItems / 2;
        // Positions before the first item or after the last are filled with the adapter's empty
        // item, so the current item stays in the middle: current 0 with 5 rows gives two empty
        // rows, then items 0, 1 and 2.
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            View item;
            if (i >= 0 && i < mAdapter.getItemsCount()) {
                item = mAdapter.getItem(i, null, this);
            } else {
                item = mAdapter.getEmptyItem(null, this);
            }
            if (item != null) {
                // The current row is fully opaque; the others are dimmed.
                item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
                addView(item);
            }
        }
    }

    private int rowHeight() {
        // Uses the first row's laid-out height, falling back to 40 px before layout.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 40;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mScrolling = false;
                // Keeps a scrolling parent from taking over the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                int row = rowHeight();
                if (Math.abs(dy) >= row) {
                    if (!mScrolling) {
                        mScrolling = true;
                        for (OnWheelScrollListener listener : mScrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Truncates toward zero and keeps the remainder. With 40 px rows, a 95 px
                    // downward move gives 2 steps, mLastY advances by 80, and the current item
                    // moves back by 2.
                    int steps = (int) (dy / row);
                    mLastY += steps * row;
                    setCurrentItem(mCurrentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends a scroll but never counts as a click.
                if (mScrolling) {
                    mScrolling = false;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Maps the touch Y to a row: with 5 rows, current item 7 and 40 px rows, a tap
                    // at y=100 is row 2, giving index 7-2+2=7. Taps on empty rows fall outside the
                    // range and report nothing.
                    int index = mCurrentItem - mVisibleItems / 2 + (int) (event.getY() / rowHeight());
                    if (index >= 0 && index < mAdapter.getItemsCount()) {
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}

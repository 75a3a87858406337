/*
 * ListView that drags rows to a new order. ACTION_DOWN arms a long-press timer, and trackPending
 * cancels it if the finger lifts or moves past the touch slop. When startDrag fires, the pressed
 * row is copied to a bitmap and hidden, and from then on all touch events are taken here: moves
 * update the target row and the bitmap's position, scroll near the edges and redraw. On ACTION_UP
 * stopDrag restores the view, and if the row changed moveItem moves the item in a SimpleAdapter's
 * data and posts the reorder event. dragFrom marks whether a drag is running, and every drawing
 * and touch path checks it.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.froyo.commonjar.adapter.SimpleAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * ListView whose rows can be reordered: press and hold a row, drag it and let go. The row moves
 * in the adapter's data, and the screen named by EBS gets its GetAddViewPointsEvent so it can
 * redraw from the new order.
 */
public class DragListView2 extends ListView {

    private static final String TAG = "DragListView2";

    /**
     * Name of the screen told about a reorder, e.g. "TimeScheduleDaySpotMapActivity". Shared by
     * all instances, like BespokeEditAdapter3.EBS.
     */
    public static String EBS = "EventBus";

    /**
     * Distance in pixels a finger may move before a press stops counting as a long press.
     */
    private final int touchSlop;
    private final int longPressTimeout;
    private final Paint dragPaint = new Paint();

    /**
     * Where the last press began; downX also picks the target row during a drag, so sideways
     * movement is ignored.
     */
    private int downX, downY;
    /**
     * List positions counting headers; dragFrom INVALID_POSITION means no drag is running.
     */
    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    /**
     * Snapshot of the grabbed row, drawn under the finger in dispatchDraw.
     */
    private Bitmap dragBitmap;
    /**
     * Distance from the row's top to the finger, so the snapshot keeps the spot where it was
     * grabbed.
     */
    private int dragOffsetY;
    private int dragY;
    /**
     * The view currently made invisible in place of the dragged row.
     */
    private View hiddenRow;
    /**
     * True while the long-press timer is armed and not yet cancelled.
     */
    private boolean pending;

    /**
     * Runs once the long-press timeout passes without the timer being cancelled; a press on a
     * header, a footer or empty space starts no drag.
     */
    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            pending = false;
            int position = pointToPosition(downX, downY);
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (row == null || position < getHeaderViewsCount()
                    || position >= getCount() - getFooterViewsCount()) {
                return;
            }
            row.setDrawingCacheEnabled(true);
            Bitmap cache = row.getDrawingCache();
            // The cache is copied because disabling the cache on the next line releases it; a null
            // cache starts a drag with no snapshot drawn.
            dragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
            row.setDrawingCacheEnabled(false);
            dragFrom = position;
            dragTo = position;
            dragOffsetY = downY - row.getTop();
            dragY = downY;
            hiddenRow = row;
            row.setVisibility(INVISIBLE);
            // Stops a scrolling parent from taking the gesture away mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            invalidate();
        }
    };

    public DragListView2(Context context) {
        this(context, null);
    }

    public DragListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        dragPaint.setAlpha(180);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every press arms the timer; it fires only if no later event cancels it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            pending = true;
            postDelayed(startDrag, longPressTimeout);
        }
        // Once dragging, every event is intercepted so onTouchEvent gets the moves even when a
        // child would claim them.
        if (isDragging()) {
            return true;
        }
        trackPending(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the list scrolls as usual, and moving past the slop also cancels a
        // pending drag.
        if (!isDragging()) {
            trackPending(ev);
            return super.onTouchEvent(ev);
        }
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragY = y;
                // A point over a header, a footer or a gap leaves dragTo at the last valid row.
                int position = pointToPosition(downX, y);
                if (position != INVALID_POSITION && position >= getHeaderViewsCount()
                        && position < getCount() - getFooterViewsCount()) {
                    dragTo = position;
                }
                // scroll when the row is dragged to an edge
                if (y < getHeight() / 8) {
                    smoothScrollBy(-getHeight() / 16, 0);
                } else if (y > getHeight() * 7 / 8) {
                    smoothScrollBy(getHeight() / 16, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Read before stopDrag, which resets both to INVALID_POSITION.
                int from = dragFrom;
                int to = dragTo;
                stopDrag();
                if (from != to) {
                    // Header count is subtracted to get data indices: with one header, position 3
                    // dropped on position 1 moves data item 2 to index 0.
                    moveItem(from - getHeaderViewsCount(), to - getHeaderViewsCount());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        // Every event is consumed during a drag.
        return true;
    }

    private void trackPending(MotionEvent ev) {
        if (!pending) {
            return;
        }
        int action = ev.getAction();
        // Lifting, cancelling, or moving past the slop on either axis before the timeout cancels
        // the long press.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_MOVE && (Math.abs(ev.getX() - downX) > touchSlop
                || Math.abs(ev.getY() - downY) > touchSlop))) {
            pending = false;
            removeCallbacks(startDrag);
        }
    }

    private boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    /**
     * Ends a drag in progress, leaving the rows where they are.
     */
    public void stopDrag() {
        pending = false;
        removeCallbacks(startDrag);
        if (hiddenRow != null) {
            hiddenRow.setVisibility(VISIBLE);
            hiddenRow = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
        dragFrom = INVALID_POSITION;
        dragTo = INVALID_POSITION;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Done before the children draw so the right view is hidden in this frame.
        if (isDragging()) {
            syncHiddenRow();
        }
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn at the list's left edge: a row whose top was 200 when grabbed at y 230 has
            // offset 30, so with the finger at 400 the snapshot's top is at 370.
            canvas.drawBitmap(dragBitmap, 0, dragY - dragOffsetY, dragPaint);
        }
    }

    /**
     * Keeps only the view now showing the dragged row hidden, as scrolling may recycle views.
     */
    private void syncHiddenRow() {
        // Null when the dragged row has scrolled off screen, in which case no view is hidden.
        View row = getChildAt(dragFrom - getFirstVisiblePosition());
        if (row != hiddenRow) {
            if (hiddenRow != null) {
                hiddenRow.setVisibility(VISIBLE);
            }
            hiddenRow = row;
            if (row != null) {
                row.setVisibility(INVISIBLE);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void moveItem(int from, int to) {
        ListAdapter adapter = getAdapter();
        // With headers or footers the adapter is wrapped, and the data lives in the wrapped one.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Any other adapter is left untouched and no event is posted.
        if (!(adapter instanceof SimpleAdapter)) {
            return;
        }
        SimpleAdapter simpleAdapter = (SimpleAdapter) adapter;
        List data = simpleAdapter.getDataSource();
        // Indices outside the data are ignored.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return;
        }
        // Remove, then insert: moving 0 to 2 in [A, B, C, D] gives [B, C, D], then [B, C, A, D].
        data.add(to, data.remove(from));
        simpleAdapter.notifyDataSetChanged();
        postReorderEvent();
    }

    /**
     * Posts the GetAddViewPointsEvent of the screen named by EBS (without data, which tells the
     * screen to redraw from the adapter). Looked up by name so this view does not depend on those
     * screens.
     */
    private void postReorderEvent() {
        String screen;
        // Only these four EBS values are handled; any other value posts nothing.
        if ("TimeScheduleDaySpotMapActivity".equals(EBS)) {
            screen = "com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDaySpotMapActivity";
        } else if ("EditLineActivity".equals(EBS)) {
            screen = "com.pelbenix.izijia.activity.mystyle.EditLineActivity";
        } else if ("LineEditActivity".equals(EBS)) {
            screen = "com.pelbenix.izijia.activity.line.LineEditActivity";
        } else if ("NormalEditLineActivity".equals(EBS)) {
            screen = "com.pelbenix.izijia.yhm.CustomMadeactivity.NormalEditLineActivity";
        } else {
            return;
        }
        try {
            // The event type is the screen's nested GetAddViewPointsEvent, built with its
            // no-argument constructor; if the class is missing or cannot be built, the failure is
            // logged and no event is sent.
            Object event = Class.forName(screen + "$GetAddViewPointsEvent").newInstance();
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            Log.w(TAG, "no GetAddViewPointsEvent for " + EBS, e);
        }
    }
}

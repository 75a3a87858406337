/*
 * ScrollView wheel of text rows with the selected row fixed in the middle. setItems adds offset
 * empty rows before and after the data, builds one TextView per row and selects the first data
 * row. Scrolling changes the selection in onScrollChanged by rounding the scroll position to a
 * row, recolours the rows and reports the padded index. After a touch ends, scrollStopCheck waits
 * until the scroll position stops changing and snaps to the selected row. draw adds two lines that
 * stay around the middle row.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items. setItems pads the list with offset empty rows before and after,
 * so the wheel shows offset * 2 + 1 rows with the selected one in the middle. setSeletion takes a
 * data index; onSelected reports the index in the padded list (data index + offset).
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * The measured height is this times offset * 2 + 1.
     */
    private static final int ITEM_HEIGHT_DP = 40;
    private static final int COLOR_SELECTED = 0xff0288ce;
    private static final int COLOR_NORMAL = 0xffbbbbbb;

    /**
     * One TextView per entry of items, in the same order, so child index equals padded index.
     */
    private LinearLayout views;
    private List<String> items = new ArrayList<String>();
    /**
     * Default 1 shows three rows.
     */
    private int offset = 1;
    private int itemHeight;
    /**
     * Index in the padded list, kept between offset and items.size() - offset - 1.
     */
    private int selectedIndex = 1;
    /**
     * Scroll position at the last check; -1 once the wheel has settled.
     */
    private int lastScrollY = -1;
    private Paint linePaint;
    private OnWheelViewListener onWheelViewListener;

    /**
     * Checks every 50ms; when two checks see the same scroll position, scrolling has stopped and
     * the wheel snaps.
     */
    private final Runnable scrollStopCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            lastScrollY = -1;
            // snap to the row nearest to the middle
            int target = (selectedIndex - offset) * itemHeight;
            if (y != target) {
                smoothScrollTo(0, target);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xff83cde6);
        // At least 1px: 40dp at a scale of 3 is 120px, giving 4px lines.
        linePaint.setStrokeWidth(Math.max(1, itemHeight / 30));
        // Clears the no-draw flag so the overridden draw runs and paints the lines.
        setWillNotDraw(false);
    }

    /**
     * Number of empty rows above and below the data; call before setItems.
     */
    public void setOffset(int offset) {
        // Negative values become 0; rows already built keep the old padding until setItems runs
        // again.
        this.offset = Math.max(0, offset);
    }

    /**
     * The caller's list is copied, so it keeps its own indices.
     */
    public void setItems(List<String> list) {
        // A new list each time; the caller's list is only read.
        items = new ArrayList<String>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        if (list != null) {
            items.addAll(list);
        }
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (String item : items) {
            views.addView(createRow(item));
        }
        // Scrolled to the top, the first data row sits in the middle.
        selectedIndex = offset;
        scrollTo(0, 0);
        refreshRows();
        requestLayout();
    }

    /**
     * Selects the data item at position (0 = first real item), clamped to the data.
     */
    public void setSeletion(int position) {
        // Number of data rows: offset 1 with 5 items gives 7 entries and count 5, so
        // setSeletion(9) selects data 4, padded index 5, at scroll 4 * itemHeight.
        int count = items.size() - offset * 2;
        if (count <= 0) {
            return;
        }
        if (position < 0) {
            position = 0;
        } else if (position >= count) {
            position = count - 1;
        }
        selectedIndex = position + offset;
        refreshRows();
        final int target = position * itemHeight;
        // Posted so the scroll runs after the next layout, once the rows have their height.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, target);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private TextView createRow(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private void refreshRows() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always exactly the visible rows: offset 1 and 120px rows give 360px, whatever the parent
        // allows.
        int height = itemHeight * (offset * 2 + 1);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no data rows there is nothing to select.
        if (itemHeight <= 0 || items.size() <= offset * 2) {
            return;
        }
        // Scroll 170 with 120px rows gives round(1.42) = 1, plus offset 1, so padded index 2.
        int index = Math.round((float) t / itemHeight) + offset;
        int max = items.size() - offset - 1;
        if (index < offset) {
            index = offset;
        } else if (index > max) {
            index = max;
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshRows();
            if (onWheelViewListener != null) {
                // The listener gets the padded index; the data index is selectedIndex - offset.
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Lifting the finger starts the stop check, which also keeps polling while a fling
        // settles.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(scrollStopCheck);
            lastScrollY = getScrollY();
            postDelayed(scrollStopCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // two lines around the middle row, fixed in the viewport
        int top = getScrollY() + itemHeight * offset;
        int bottom = top + itemHeight;
        int width = getWidth();
        // Lines span the middle two thirds of the width.
        canvas.drawLine(width / 6f, top, width * 5 / 6f, top, linePaint);
        canvas.drawLine(width / 6f, bottom, width * 5 / 6f, bottom, linePaint);
    }
}

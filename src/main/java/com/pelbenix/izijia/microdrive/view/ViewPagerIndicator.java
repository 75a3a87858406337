/*
 * Draws a row of equal-width text tabs linked to a ViewPager. setTabItemTitles builds the tabs,
 * and setViewPager registers a page listener. Page scrolls store the current page and swipe
 * fraction and redraw, so dispatchDraw slides the underline. Page selection recolours the titles.
 * setHasMsg stores per-tab flags that dispatchDraw turns into red dots, and mCurrent is shared by
 * the title highlight and the line position.
 */
package com.pelbenix.izijia.microdrive.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip over a ViewPager: one title a tab, the current one coloured and underlined; the line
 * follows the page while it is swiped. A tap on a title turns to its page. Tabs can carry a red
 * dot for unread messages (setHasMsg).
 */
public class ViewPagerIndicator extends LinearLayout {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFF55BBD9;

    /**
     * Tab views in order, where index i maps to pager page i.
     */
    private final List<TextView> mTabs = new ArrayList<>();
    /**
     * Per-tab message flags kept parallel to mTabs. The list may be shorter or longer than mTabs,
     * and extra entries are ignored when drawing.
     */
    private final List<Integer> mHasMsg = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrent;
    /**
     * Fraction from 0 to 1 that the pager has moved from mCurrent toward the next page.
     */
    private float mOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mLinePaint.setColor(COLOR_SELECTED);
        mDotPaint.setColor(Color.RED);
    }

    /** One tab a title, in order; replaces the tabs shown before. */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        mTabs.clear();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tabs beyond the adapter's page count do nothing when tapped.
                    if (mViewPager != null && mViewPager.getAdapter() != null
                            && index < mViewPager.getAdapter().getCount()) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            // Zero width with weight 1 gives every tab the same share of the strip, which
            // dispatchDraw relies on.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabs.add(tab);
        }
        // Re-applies the current highlight to the new tabs.
        highlight(mCurrent);
    }

    /** Follows the pager from now on and turns it to pos. */
    public void setViewPager(ViewPager viewPager, int pos) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While swiping, position is the page on the left, so mCurrent plus the offset
                // tracks the line's place.
                mCurrent = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setCurrentItem(pos);
        // Clears any partial swipe so the line starts exactly under pos.
        mOffset = 0;
        highlight(pos);
    }

    /** A non-zero value at i puts a red dot on tab i. */
    public void setHasMsg(ArrayList<Integer> hasMsg) {
        mHasMsg.clear();
        if (hasMsg != null) {
            mHasMsg.addAll(hasMsg);
        }
        invalidate();
    }

    private void highlight(int position) {
        mCurrent = position;
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line and dots sit on top of the titles.
        super.dispatchDraw(canvas);
        if (mTabs.isEmpty()) {
            return;
        }
        float tabWidth = (float) getWidth() / mTabs.size();
        float lineWidth = tabWidth / 2;
        // The line is half a tab wide and centred in it. Example: width 900 with 3 tabs gives a
        // 300 px tab and a 150 px line. On page 1 swiped halfway, left = 300 × 1.5 + 75 = 525 and
        // right = 675.
        float left = tabWidth * (mCurrent + mOffset) + (tabWidth - lineWidth) / 2;
        canvas.drawRect(left, getHeight() - dp(2), left + lineWidth, getHeight(), mLinePaint);
        for (int i = 0; i < mTabs.size() && i < mHasMsg.size(); i++) {
            Integer value = mHasMsg.get(i);
            if (value != null && value != 0) {
                // The dot is centred three quarters across tab i and a third of the way down, with
                // a 3 dp radius.
                float cx = tabWidth * i + tabWidth * 3 / 4;
                canvas.drawCircle(cx, getHeight() / 3f, dp(3), mDotPaint);
            }
        }
    }
}

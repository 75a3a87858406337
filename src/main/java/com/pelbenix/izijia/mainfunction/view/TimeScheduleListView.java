/*
 * A ListView that takes the full height of all its rows instead of the height its parent offers.
 * Each constructor calls an empty init hook.
 */
package com.pelbenix.izijia.mainfunction.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/*测量时不限制高度，使全部条目都能显示*/
public class TimeScheduleListView extends ListView
{
    /**
     * max y-overscroll distance
     */
    private int mMaxYOverscrollDistance;

    public TimeScheduleListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initBounceListView();
    }

    public TimeScheduleListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initBounceListView();
    }

    public TimeScheduleListView(Context context)
    {
        super(context);
        initBounceListView();
    }

    private void initBounceListView()
    {
    }

    /**
     * MeasureSpec keeps the mode in the top two bits, so the size must fit in the remaining 30.
     * Shifting 2147483647 right by 8 gives 8388607, which fits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measure with a large AT_MOST height so the list expands to fit all items
        int heightSpec=View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 8, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSpec);

    }
    private static final int MAX_Y_OVERSCROLL_DISTANCE = 200;
}

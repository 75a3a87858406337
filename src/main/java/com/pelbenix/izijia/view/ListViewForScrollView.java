package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbenix.izijia.mainfunction.view.TimeScheduleListView;

/**
 * ListView for use inside a ScrollView; it measures to the height of all its rows, as
 * TimeScheduleListView does.
 */
public class ListViewForScrollView extends TimeScheduleListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

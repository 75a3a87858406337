package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelbenix.izijia.mainfunction.view.TimeScheduleListView;

/**
 * ListView placed inside a ScrollView; it shows all its rows at full height, as
 * TimeScheduleListView does.
 */
public class InsideListView extends TimeScheduleListView {

    public InsideListView(Context context) {
        super(context);
    }

    public InsideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

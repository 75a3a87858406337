package com.pelbenix.izijia.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for use inside a ScrollView: it measures to the full height of its items and
 * leaves scrolling to the ScrollView.
 */
public class DListView extends RecyclerView {

    public DListView(Context context) {
        this(context, null);
    }

    public DListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
        setHasFixedSize(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A large AT_MOST height lets the layout manager lay out every item.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 8, MeasureSpec.AT_MOST));
    }
}

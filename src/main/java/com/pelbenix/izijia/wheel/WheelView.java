/*
 * Adds no behaviour: both constructors pass straight to the view package's WheelView, which does
 * all the work.
 */
package com.pelbenix.izijia.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 滚轮选择控件（滚动选择一项文字），滚动与选中的回调见 OnWheelScrollListener、OnWheelChangedListener。
 */
public class WheelView extends com.pelbenix.izijia.view.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

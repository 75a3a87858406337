package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text shown cut to a few lines, with a label below that expands it to the full text and
 * collapses it again. It is StretchyTextView2 under the name the detail screens use; set the
 * text with setContent(CharSequence).
 */
public class StretchyTextView extends StretchyTextView2 {

    public StretchyTextView(Context context) {
        super(context);
    }

    public StretchyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A RelativeLayout that inflates instruction_txt_layout into itself on construction and adds no
 * behaviour, so all content and styling come from that layout resource.
 */
package com.pelbenix.izijia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelbenix.izijia.R;

public class instructionTxtView extends RelativeLayout {

    public instructionTxtView(Context context) {
        this(context, null);
    }

    public instructionTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.instruction_txt_layout, this);
    }

}

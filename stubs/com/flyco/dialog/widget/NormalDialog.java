// Stand-in for FlycoDialog's NormalDialog: an alert whose buttons share the bottom row, with a centred style, written from this project's callers.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {

    public static final int STYLE_ONE = 0;
    public static final int STYLE_TWO = 1;

    public NormalDialog(Context context) {
        super(context);
        mButtonsFill = true;
    }

    /** STYLE_TWO centres the title and the message. */
    public NormalDialog style(int style) {
        mCenterText = style == STYLE_TWO;
        return this;
    }

    /** Title size in sp. */
    public NormalDialog titleTextSize(float titleTextSize) {
        mTitleTextSize = titleTextSize;
        return this;
    }
}

// Stand-in for FlycoDialog's MaterialDialog: an alert with a left-aligned title and message and text buttons at the right, written from this project's callers.
package com.flyco.dialog.widget;

import android.content.Context;

import com.flyco.dialog.widget.base.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
        mButtonsFill = false;
    }
}

// Stand-in for FlycoDialog's ActionSheetDialog: a sheet of text rows with a cancel button at the bottom of the screen, written from this project's callers.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseListDialog;

public class ActionSheetDialog extends BaseListDialog<ActionSheetDialog> {

    /**
     * @param animateView the view the sheet belongs to; this stand-in shows the sheet without
     *                    animating it
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title row is built here, while FlycoDialog's ActionSheetDialog shows a title above
        // the items unless isTitleShow(false) is set.
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), dp(10), dp(10), dp(10));
        root.addView(buildPanel(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(getContext());
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#44A2FF"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, dp(12), 0, dp(12));
        cancel.setBackground(roundedWhite());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        root.addView(cancel, lp);

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

/*
 * Builds the waiting dialog entirely in code: a horizontal layout with a rounded white background
 * holding a spinner and a text. The window's own background is made transparent so that only the
 * rounded card shows. All sizes are given in dp and converted with the display density.
 */
package com.pelbenix.izijia.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small waiting dialogs shown while a route is calculated or data loads.
 */
public class DialogUtil {

    /**
     * A dialog with a spinner and the message ("请稍候..." when message is null). It is not
     * cancelled by touches outside; the caller shows and dismisses it.
     */
    public static Dialog getProgressdialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density converts dp to pixels; 16 dp of padding becomes 32 px on a density 2.0 screen.
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is a 36 dp square.
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        TextView textView = new TextView(context);
        // A null or empty message both fall back to the default text.
        textView.setText(TextUtils.isEmpty(message) ? "请稍候..." : message);
        textView.setTextColor(Color.DKGRAY);
        // Sized in sp, so the text follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        layout.addView(textView, textParams);

        dialog.setContentView(layout);
        // Without a transparent window background, the default dialog frame would show around the
        // rounded card.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Only outside touches are blocked; the dialog's cancelable setting is left at its
        // default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}

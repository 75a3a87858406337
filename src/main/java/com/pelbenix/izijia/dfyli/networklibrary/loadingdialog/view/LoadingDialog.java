/*
 * Wraps one title-less Dialog whose content is built in code: a rounded, 80% opaque black panel
 * with a spinner above a white text. A setter picks the mode and show displays it. In failed mode,
 * show also posts a close after FAILED_SHOW_TIME ms on the main thread, so call the setter before
 * show.
 */
package com.pelbenix.izijia.dfyli.networklibrary.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：setLoadingText 显示转圈和文字，setFailedText 显示失败文字并在片刻后自动关闭
 */
public class LoadingDialog {

    /**
     * Milliseconds that the failure text stays up.
     */
    private static final long FAILED_SHOW_TIME = 1500;

    private final Dialog mDialog;
    private final ProgressBar mProgressBar;
    private final TextView mTvText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Mode flag read by show; whichever of setLoadingText or setFailedText ran last decides it.
     */
    private boolean isFailed;

    public LoadingDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        mProgressBar = new ProgressBar(context);
        root.addView(mProgressBar);
        mTvText = new TextView(context);
        mTvText.setTextColor(Color.WHITE);
        mTvText.setPadding(0, dp(context, 10), 0, 0);
        root.addView(mTvText);
        mDialog.setContentView(root);
        if (mDialog.getWindow() != null) {
            // A transparent window background lets only the rounded panel show, not the default
            // dialog frame.
            mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Outside touches are ignored, so the panel stays until close, the timer or the back key,
        // which a Dialog honours by default.
        mDialog.setCanceledOnTouchOutside(false);
    }

    public LoadingDialog setLoadingText(String text) {
        isFailed = false;
        mProgressBar.setVisibility(View.VISIBLE);
        mTvText.setText(text);
        return this;
    }

    public LoadingDialog setFailedText(String text) {
        isFailed = true;
        mProgressBar.setVisibility(View.GONE);
        mTvText.setText(text);
        return this;
    }

    public void show() {
        // Drops any close posted by an earlier failed show, so a loading panel shown again within
        // 1.5 s is not shut by the old timer.
        mHandler.removeCallbacksAndMessages(null);
        mDialog.show();
        if (isFailed) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            }, FAILED_SHOW_TIME);
        }
    }

    public void close() {
        // A second close, for example the timer firing after a manual close, does nothing.
        if (mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在的窗口已经关闭
            }
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}

/*
 * Builds and shows a Dialog from options collected on Builder. show() picks the content once: the
 * built-in prompt when setMsgNotification was called or no layout id was given, otherwise the
 * inflated layout. It then sizes the window and displays it. Only the built-in prompt wires the ok
 * and cancel listeners, each of which runs the caller's listener and then dismisses. Options must
 * be set before show(), because later changes do not affect a dialog that is already built.
 */
package com.pelbenix.izijia.dfyli.drive.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用对话框。setMsgNotification() 为提示框（提示文字 + 取消/确定），
 * setInflaterView() 显示自定义布局；setShowMatchLocation() 时铺满宽度贴在底部
 */
public class BaseDilog {

    public static class Builder {
        private final Context mContext;
        private boolean isNotification;
        private String mMsg;
        /**
         * Zero means no custom layout, which makes show() fall back to the prompt view.
         */
        private int mLayoutId;
        private boolean isMatchBottom;
        private View.OnClickListener mOkListener;
        private View.OnClickListener mCancelListener;
        /**
         * Set by show(). Each show() call creates a new Dialog and overwrites this field, so
         * dismiss() only reaches the latest one.
         */
        private Dialog mDialog;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setMsgNotification() {
            this.isNotification = true;
            return this;
        }

        public Builder setMsg(String msg) {
            this.mMsg = msg;
            return this;
        }

        public Builder setOkListener(View.OnClickListener okListener) {
            this.mOkListener = okListener;
            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            this.mCancelListener = cancelListener;
            return this;
        }

        public Builder setInflaterView(int layoutId) {
            this.mLayoutId = layoutId;
            return this;
        }

        public Builder setShowMatchLocation() {
            this.isMatchBottom = true;
            return this;
        }

        public Builder show() {
            mDialog = new Dialog(mContext);
            // Must run before setContentView, because Android rejects window features requested
            // after content has been added.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content;
            if (isNotification || mLayoutId == 0) {
                content = makeNotificationView();
            } else {
                // Inflated with a null parent, so the layout root's own layout parameters are
                // dropped and the window attributes below decide its size.
                content = LayoutInflater.from(mContext).inflate(mLayoutId, null);
            }
            mDialog.setContentView(content);
            // Touching outside closes the dialog without calling either listener.
            mDialog.setCanceledOnTouchOutside(true);
            // The null check skips sizing when the Dialog has no window, which leaves the default
            // size.
            Window window = mDialog.getWindow();
            if (window != null) {
                // A transparent window background lets the prompt's rounded white background show
                // its corners instead of a filled rectangle.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams lp = window.getAttributes();
                if (isMatchBottom) {
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.gravity = Gravity.BOTTOM;
                } else {
                    // Takes 80% of the screen width, e.g. a 1080 pixel wide screen gives 864.
                    lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
                }
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            mDialog.show();
            return this;
        }

        public void dismiss() {
            // Does nothing before show() or once the dialog is already hidden.
            if (mDialog != null && mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // 所在的窗口已经关闭
                }
            }
        }

        private View makeNotificationView() {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(8));
            root.setBackground(bg);

            TextView title = new TextView(mContext);
            title.setText("提示");
            title.setTextColor(0xFF333333);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, dp(16), 0, dp(8));
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView msg = new TextView(mContext);
            // mMsg is read when show() builds this view, so setMsg has to come before show().
            msg.setText(mMsg);
            msg.setTextColor(0xFF666666);
            msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            msg.setGravity(Gravity.CENTER);
            msg.setPadding(dp(16), dp(8), dp(16), dp(20));
            root.addView(msg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View line = new View(mContext);
            line.setBackgroundColor(0xFFE5E5E5);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            TextView cancel = makeButton("取消", 0xFF666666);
            TextView ok = makeButton("确定", 0xFFEF8619);
            // Zero width with weight 1 on both buttons splits the row equally on either side of
            // the 1 pixel divider.
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(46), 1));
            View divider = new View(mContext);
            divider.setBackgroundColor(0xFFE5E5E5);
            buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            buttons.addView(ok, new LinearLayout.LayoutParams(0, dp(46), 1));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before dismiss(), so it still sees the dialog
                    // showing.
                    if (mCancelListener != null) {
                        mCancelListener.onClick(v);
                    }
                    dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ok follows the same order: listener first, then dismiss.
                    if (mOkListener != null) {
                        mOkListener.onClick(v);
                    }
                    dismiss();
                }
            });
            return root;
        }

        private TextView makeButton(String text, int color) {
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            return button;
        }

        private int dp(float value) {
            // The cast rounds down, e.g. 8dp at density 2.75 is 22 pixels.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }
    }
}

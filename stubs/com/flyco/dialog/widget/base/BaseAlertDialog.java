// Stand-in for FlycoDialog's BaseAlertDialog: a title, a message and one to three buttons built in code, each button calling its OnBtnClickL, written from this project's callers.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends Dialog {

    protected String mTitle = "温馨提示";
    protected String mContent = "";
    protected boolean mTitleShow = true;
    protected float mTitleTextSize = 18;
    protected boolean mCenterText;
    /** Buttons share the row equally (true) or sit at its right as text buttons (false). */
    protected boolean mButtonsFill;
    protected String[] mBtnTexts = {"取消", "确定"};
    private OnBtnClickL[] mBtnListeners = new OnBtnClickL[0];

    public BaseAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T title(String title) {
        mTitle = title;
        return self();
    }

    public T content(String content) {
        mContent = content;
        return self();
    }

    public T isTitleShow(boolean titleShow) {
        mTitleShow = titleShow;
        return self();
    }

    /** One to three buttons, in order from left to right. */
    public T btnText(String... btnTexts) {
        // Any number of texts is taken here, while FlycoDialog throws IllegalStateException when
        // given fewer than one or more than three.
        mBtnTexts = btnTexts;
        return self();
    }

    /** Listeners in the same order as the button texts; a button without one just closes the dialog. */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        // A null array or any count is taken here, while FlycoDialog throws IllegalStateException
        // for a count outside one to three.
        mBtnListeners = listeners == null ? new OnBtnClickL[0] : listeners;
    }

    protected int dp(float value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(5));
        root.setBackground(bg);
        root.setPadding(dp(20), dp(16), dp(20), dp(8));

        if (mTitleShow) {
            TextView title = new TextView(getContext());
            title.setText(mTitle);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(mCenterText ? Gravity.CENTER : Gravity.START);
            title.setPadding(0, 0, 0, dp(10));
            root.addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView content = new TextView(getContext());
        content.setText(mContent);
        content.setTextColor(Color.DKGRAY);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setGravity(mCenterText ? Gravity.CENTER : Gravity.START);
        content.setPadding(0, dp(4), 0, dp(12));
        root.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        for (int i = 0; i < mBtnTexts.length; i++) {
            final int index = i;
            TextView button = new TextView(getContext());
            button.setText(mBtnTexts[i]);
            button.setTextColor(Color.parseColor("#0B7DD4"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setGravity(Gravity.CENTER);
            button.setPadding(dp(12), dp(12), dp(12), dp(12));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mBtnListeners.length && mBtnListeners[index] != null) {
                        mBtnListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            LinearLayout.LayoutParams lp = mButtonsFill
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            buttons.addView(button, lp);
        }
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

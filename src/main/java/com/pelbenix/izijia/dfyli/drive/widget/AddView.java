/*
 * Builds a horizontal row of three text views in code, with no layout file: minus, the count and
 * plus. Each constructor runs init, which creates the views and adds them in that order. The count
 * exists only as the middle view's text, so getNumber parses it back and setNumber writes it as a
 * string.
 */
package com.pelbenix.izijia.dfyli.drive.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加减数量控件：减号、数量、加号。点击加减只回调监听，数量由调用方用 setNumber 写回
 */
public class AddView extends LinearLayout {

    private TextView mTvJian;
    private TextView mTvNumber;
    private TextView mTvAdd;

    public AddView(Context context) {
        super(context);
        init(context);
    }

    public AddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvJian = makeText(context, "－");
        mTvNumber = makeText(context, "0");
        mTvAdd = makeText(context, "＋");
        GradientDrawable border = new GradientDrawable();
        // One drawable instance with a 1 pixel stroke backs both buttons, so changing it changes
        // both.
        border.setStroke(1, 0xFFDDDDDD);
        mTvJian.setBackground(border);
        mTvAdd.setBackground(border);
        int size = dp(30);
        addView(mTvJian, new LayoutParams(size, size));
        addView(mTvNumber, new LayoutParams(dp(40), size));
        addView(mTvAdd, new LayoutParams(size, size));
    }

    private TextView makeText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return tv;
    }

    /**
     * 当前数量，文字不是整数时为 0
     */
    public int getNumber() {
        // The text is trimmed first, so " 7 " gives 7. "12a" or a value beyond int range throws
        // and returns 0, while "-3" parses to -3.
        String text = mTvNumber.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes the text as given without checking it, so a non-numeric value later reads back as 0.
     */
    public AddView setNumber(String number) {
        mTvNumber.setText(number);
        return this;
    }

    public AddView addClickListener(OnClickListener listener) {
        mTvAdd.setOnClickListener(listener);
        return this;
    }

    public AddView jianClickListener(OnClickListener listener) {
        mTvJian.setOnClickListener(listener);
        return this;
    }

    private int dp(float value) {
        // The cast truncates, e.g. 30dp at density 2.75 is 82.5 and becomes 82 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

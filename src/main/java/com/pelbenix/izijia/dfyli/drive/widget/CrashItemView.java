/*
 * Builds, in code, a white vertical list of three fixed text rows with divider lines between them,
 * and lets callers attach one click listener per row. Each constructor runs init, which adds the
 * rows top to bottom and keeps references so that the three setters can reach them.
 */
package com.pelbenix.izijia.dfyli.drive.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 余额页的三项入口：账单明细、提现、修改支付密码
 */
public class CrashItemView extends LinearLayout {

    private TextView mBillItem;
    private TextView mWithdrawItem;
    private TextView mPayPasswordItem;

    public CrashItemView(Context context) {
        super(context);
        init(context);
    }

    public CrashItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CrashItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mBillItem = addItem(context, "账单明细");
        addLine(context);
        mWithdrawItem = addItem(context, "提现");
        addLine(context);
        mPayPasswordItem = addItem(context, "修改支付密码");
    }

    private TextView addItem(Context context, String text) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextColor(0xFF333333);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(dp(16), 0, dp(16), 0);
        // Rows are clickable from the start, so they take touches even before a listener is
        // attached.
        item.setClickable(true);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50)));
        return item;
    }

    private void addLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(0xFFEEEEEE);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // Dividers are 1 pixel high and start 16dp in, lining up with the row text padding.
        params.leftMargin = dp(16);
        addView(line, params);
    }

    /**
     * One, two and three map to the rows in the order init added them: bill details, withdraw, and
     * change pay password.
     */
    public void setClickOneListener(OnClickListener listener) {
        mBillItem.setOnClickListener(listener);
    }

    public void setClickTwoListener(OnClickListener listener) {
        mWithdrawItem.setOnClickListener(listener);
    }

    public void setClickThreeListener(OnClickListener listener) {
        mPayPasswordItem.setOnClickListener(listener);
    }

    private int dp(float value) {
        // The cast truncates, e.g. 50dp at density 1.5 gives 75 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

/*
 * A white title bar built in code, with a back label pinned left and a single-line title centred.
 * Both children share one height of 48dp, converted to pixels. Clicking back finishes the hosting
 * Activity, and setText only changes the title.
 */
package com.pelbenix.izijia.dfy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 顶部标题栏：左侧返回（关闭所在的 Activity），中间标题
 */
public class TopView extends RelativeLayout {
    private TextView mBack;
    private TextView mTitle;

    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 48dp becomes pixels for the current screen, e.g. 96px at density 2. The same value sizes
        // both children and the bar's minimum height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        mBack = new TextView(context);
        mBack.setText("‹ 返回");
        mBack.setTextSize(16);
        mBack.setTextColor(Color.parseColor("#333333"));
        mBack.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding is a quarter of the bar height, e.g. 24px when the height is 96px.
        mBack.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(mBack, backParams);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish happens only when the view's context is itself an Activity; with any
                // other context the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });

        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setSingleLine(true);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // The title is centred in the whole bar rather than in the space right of the back label,
        // so it stays centred whatever the label's width.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleParams);
    }

    public void setText(String text) {
        mTitle.setText(text);
    }
}

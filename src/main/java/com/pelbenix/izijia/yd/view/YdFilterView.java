/*
 * One sortable tab of a filter bar, made of a title taken from the layout's android:text and an
 * arrow, both drawn in the checked or the normal colour. Tabs in one group share a list passed to
 * setOtherView, so check() can uncheck the rest. A click goes to the OnTitleListener when one is
 * set, and otherwise straight to check(). check() then redraws through refreshView() and reports
 * the new direction to the OnRefreshListener.
 */
package com.pelbenix.izijia.yd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 筛选条中的一项：标题（布局中的 android:text）加上下箭头。点击时先问 OnTitleListener，
 * 它调用 check() 后本项选中、同组其余项取消，再次点击已选中的项切换升降序，
 * 最后通知 OnRefreshListener.refresh(本项, 是否降序)。
 */
public class YdFilterView extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_CHECKED = Color.parseColor("#50BBDB");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    public interface OnRefreshListener {
        void refresh(YdFilterView view, boolean down);
    }

    public interface OnTitleListener {
        void check();
    }

    private TextView mTitle;
    private TextView mArrow;
    private boolean isCheck = false;
    /**
     * Sort direction. true means descending, and every tab returns to it when it is newly checked
     * or unchecked.
     */
    private boolean down = true;
    private List<YdFilterView> otherViews;
    private OnRefreshListener refreshListener;
    private OnTitleListener titleListener;

    public YdFilterView(Context context) {
        this(context, null);
    }

    public YdFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        CharSequence title = null;
        if (attrs != null) {
            // Reads only the standard text attribute, so the title can be set in XML without a
            // custom attribute.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            title = a.getText(0);
            a.recycle();
        }
        mTitle = new TextView(context);
        mTitle.setTextSize(14);
        mTitle.setText(title);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mArrow = new TextView(context);
        mArrow.setTextSize(10);
        mArrow.setPadding(6, 0, 0, 0);
        addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
        refreshView();
    }

    @Override
    public void onClick(View v) {
        // The title listener replaces the direct call, so the tab changes state only if that
        // listener calls check().
        if (titleListener != null) {
            titleListener.check();
        } else {
            check();
        }
    }

    /**
     * 选中本项（已选中时切换升降序），取消同组其它项并通知刷新
     */
    public void check() {
        // The first click checks the tab with down true, and each later click flips it: click 1
        // reports refresh(this, true), and click 2 reports refresh(this, false) and shows ▲.
        if (isCheck) {
            down = !down;
        } else {
            isCheck = true;
            down = true;
        }
        if (otherViews != null) {
            for (YdFilterView view : otherViews) {
                // The shared list may also contain this view, so it is skipped to keep its new
                // state.
                if (view != this) {
                    view.setIsCheck(false);
                }
            }
        }
        refreshView();
        if (refreshListener != null) {
            refreshListener.refresh(this, down);
        }
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
        // Unchecking also resets the direction, so the next check starts descending again.
        if (!isCheck) {
            down = true;
        }
        refreshView();
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setOtherView(List<YdFilterView> views) {
        this.otherViews = views;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setTitleListener(OnTitleListener listener) {
        this.titleListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    private void refreshView() {
        int color = isCheck ? COLOR_CHECKED : COLOR_NORMAL;
        mTitle.setTextColor(color);
        mArrow.setTextColor(color);
        // ▲ appears only on a checked tab in ascending order; unchecked tabs always show ▼.
        mArrow.setText(isCheck && !down ? "▲" : "▼");
    }
}

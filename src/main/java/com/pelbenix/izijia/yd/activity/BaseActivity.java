/*
 * Adds a shared Handler and title-bar handling to the dfy base activity, and runs initData after
 * the base onCreate returns. initTopView stores the base's TopView, hides it, then calls
 * initTitleBar, whose default shows it again. A subclass that overrides initTitleBar without
 * calling super therefore keeps the bar hidden.
 */
package com.pelbenix.izijia.yd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.pelbenix.izijia.dfy.view.TopView;

/**
 * 营地页面基类：在 dfy 的页面基类（标题栏 + getRid() 内容）上依次调用 initTitleBar、
 * initView、initData。标题栏默认隐藏，initTitleBar 默认显示它。
 */
public abstract class BaseActivity extends com.pelbenix.izijia.dfy.activity.BaseActivity
        implements View.OnClickListener {
    protected View title_bar;
    protected Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initTopView(TopView topView) {
        super.initTopView(topView);
        title_bar = topView;
        title_bar.setVisibility(View.GONE);
        initTitleBar();
    }

    protected void initTitleBar() {
        title_bar.setVisibility(View.VISIBLE);
    }

    protected void initData() {
    }

    public View getView(int id) {
        return findViewById(id);
    }

    /**
     * 标题栏左侧返回
     */
    protected void left() {
        finish();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        // Drops every pending post on handler, so delayed work never runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

/*
 * Inflates each subclass layout into the base frame's content area, so the subclass views already
 * exist before injection, and both init hooks run inside onCreate.
 */
package com.pelbenix.izijia.dfy.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.view.TopView;

import org.xutils.x;

/**
 * 页面基类：顶部 TopView 加 getRid() 的内容布局，xUtils 注入 @ViewInject 字段后依次调用
 * initTopView 与 initView
 */
public abstract class BaseActivity extends FragmentActivity {
    protected TopView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: content is inflated before x.view().inject so injected fields find
        // their views, and injection comes before the hooks that use those fields.
        setContentView(R.layout.dfy_activity_base);
        topView = (TopView) findViewById(R.id.dfy_top_view);
        FrameLayout content = (FrameLayout) findViewById(R.id.dfy_base_content);
        LayoutInflater.from(this).inflate(getRid(), content, true);
        x.view().inject(this);
        initTopView(topView);
        initView();
    }

    /**
     * 内容布局
     */
    protected abstract int getRid();

    protected void initTopView(TopView topView) {
        // By default the title is cleared; subclasses call super and then set their own text.
        topView.setText("");
    }

    protected void initView() {
    }
}

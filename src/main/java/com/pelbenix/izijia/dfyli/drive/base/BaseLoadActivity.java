/*
 * Swaps page states inside one FrameLayout. BaseCommonActivity.onCreate calls initContentView
 * before initView, and initContentView installs base_view with the loading layout. So the content
 * layout from setRootView does not exist during initView, and its views can be found only after
 * statusViewChange(LOADING_SUCCESS). failLoad shows the failure layout and routes taps on
 * tv_loadfail to setRetryListener.
 */
package com.pelbenix.izijia.dfyli.drive.base;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.base.listener.LoadListener;
import com.pelbenix.izijia.dfyli.drive.base.listener.RetryListener;

/**
 * 带加载状态的页面：根布局 base_view 中依次换成加载中、加载失败或 setRootView() 的内容。
 * 打开时先显示加载中，数据返回后由子类调用 statusViewChange(LOADING_SUCCESS)；
 * 失败页点 tv_loadfail 时调用 setRetryListener()
 */
public abstract class BaseLoadActivity extends BaseCommonActivity implements LoadListener, RetryListener {
    public static final int LOADING_SUCCESS = 1;
    public static final int LOADING_FAIL = 2;
    public static final int LOADING_LOADING = 3;
    /**
     * Holds exactly one state layout at a time.
     */
    private FrameLayout mRootInflate;
    public TextView mTvLoadRetry;

    @Override
    protected void initContentView() {
        mRootInflate = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.base_view, null);
        setContentView(mRootInflate);
        // Loading is the first state shown.
        statusViewChange(LOADING_LOADING);
    }

    /**
     * 传入对应的status：1 内容，2 失败，3 加载中
     */
    public void statusViewChange(@Nullable int status) {
        // Each call inflates a fresh copy, so views looked up from an earlier state are detached
        // afterwards; for example, switching to 1 twice rebuilds the content layout and all its
        // views.
        int layoutId;
        switch (status) {
            case LOADING_SUCCESS:
                layoutId = setRootView();
                break;
            case LOADING_FAIL:
                layoutId = LoadFailResId();
                break;
            case LOADING_LOADING:
                layoutId = LoadingResId();
                break;
            // Unknown codes change nothing.
            default:
                return;
        }
        mRootInflate.removeAllViews();
        // Inflating with the FrameLayout as parent, but without attaching, keeps the layout's own
        // layout_* attributes.
        mRootInflate.addView(LayoutInflater.from(this).inflate(layoutId, mRootInflate, false));
    }

    @Override
    public int LoadingResId() {
        return R.layout.activity_loading;
    }

    @Override
    public int LoadFailResId() {
        return R.layout.activity_loadfail;
    }

    @Override
    public void loadingView() {
        statusViewChange(LOADING_LOADING);
    }

    @Override
    public void failLoad() {
        statusViewChange(LOADING_FAIL);
        // The lookup happens after the switch because the fail layout is new on each call; that
        // layout must contain tv_loadfail.
        mTvLoadRetry = (TextView) findViewById(R.id.tv_loadfail);
        mTvLoadRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRetryListener();
            }
        });
    }
}

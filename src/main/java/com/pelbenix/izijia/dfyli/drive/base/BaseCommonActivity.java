/*
 * Base for plain pages: onCreate calls initContentView, then initView, then initData, so views
 * exist before the data code runs. initContentView is the hook that BaseLoadActivity overrides to
 * wrap the layout in loading states. loadingView and failLoad map the IBaseView callbacks onto a
 * single LoadingDialog; each new dialog replaces the last, and onDestroy closes it.
 */
package com.pelbenix.izijia.dfyli.drive.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelbenix.izijia.dfyli.networklibrary.loadingdialog.view.LoadingDialog;

/**
 * 普通页面基类：onCreate 中加载 setRootView() 的布局，再依次 initView → initData；
 * 实现 IBaseView 的加载与失败提示
 */
public abstract class BaseCommonActivity extends AppCompatActivity implements IBaseView {

    private Toast mToast;
    /**
     * At most one dialog is held, because each show closes the previous one first.
     */
    private LoadingDialog mLoadingDialog;

    public abstract int setRootView();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initView();
        initData();
    }

    /**
     * 设置页面内容
     */
    protected void initContentView() {
        setContentView(setRootView());
    }

    @Override
    public void loadingView() {
        LoadingDialog();
    }

    @Override
    public void failLoad() {
        LoadingFailDialog();
    }

    /**
     * 加载框
     */
    @Override
    public void LoadingDialog() {
        // Closing the old dialog first keeps only one on screen.
        closeLoadingDialog();
        mLoadingDialog = new LoadingDialog(this).setLoadingText("加载中...");
        mLoadingDialog.show();
    }

    /**
     * 加载失败
     */
    @Override
    public void LoadingFailDialog() {
        closeLoadingDialog();
        mLoadingDialog = new LoadingDialog(this).setFailedText("加载失败!");
        mLoadingDialog.show();
    }

    protected void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
    }

    /**
     * One Toast is reused, so a new message replaces the text of the visible toast instead of
     * queuing another; empty or null messages are dropped.
     */
    public void toastLong(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        }
        mToast.setText(msg);
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog before the activity goes away.
        closeLoadingDialog();
        super.onDestroy();
    }
}

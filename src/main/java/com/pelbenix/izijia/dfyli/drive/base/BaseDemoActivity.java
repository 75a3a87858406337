/*
 * Base for most pages: onCreate stores the context, sets the layout, then calls initView, initData
 * and setListener in that order, so listeners can use the views from initView and the presenters
 * from initData. It answers the network callbacks by closing the single loading dialog and showing
 * a toast. One reused Toast carries all messages.
 */
package com.pelbenix.izijia.dfyli.drive.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.pelbenix.izijia.dfyli.networklibrary.base.BaseView;
import com.pelbenix.izijia.dfyli.networklibrary.loadingdialog.view.LoadingDialog;

/**
 * 页面基类：onCreate 中依次 setContentView(getInflaterView()) → initView → initData → setListener，
 * 并实现 BaseView 的提示与网络回调
 */
public abstract class BaseDemoActivity extends AppCompatActivity implements BaseView {

    /**
     * Set to this activity before initView runs, so subclasses can use it when building views.
     */
    protected Context mContext;
    private Toast mToast;
    private LoadingDialog mLoadingDialog;

    /**
     * 布局
     */
    protected abstract int getInflaterView();

    @Override
    public abstract void initView(Bundle savedInstanceState);

    @Override
    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getInflaterView());
        initView(savedInstanceState);
        initData();
        setListener();
    }

    /**
     * 子类需要时覆盖
     */
    @Override
    public void setListener() {

    }

    @Override
    public void toastShort(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void toastLong(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * The same Toast serves both lengths, with its text and duration reset on each call; empty or
     * null messages are ignored.
     */
    private void showToast(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, duration);
        }
        mToast.setText(msg);
        mToast.setDuration(duration);
        mToast.show();
    }

    @Override
    public void netRequestFail() {
        // Failure callbacks close the dialog before showing the toast, so a dialog opened by
        // showDialog does not stay up after a request fails.
        dismissDialog();
        toastShort("网络请求失败!");
    }

    @Override
    public void netRequestOk() {
        dismissDialog();
    }

    @Override
    public void loadFail() {
        dismissDialog();
        toastShort("网络请求失败!");
    }

    @Override
    public void loadingErrorView() {
        dismissDialog();
        toastShort("加载失败!");
    }

    /**
     * 显示加载框，已显示的先关闭
     */
    public void showDialog(String msg) {
        // Only one dialog is kept; dismissDialog checks for null, so it can be called when no
        // dialog is showing.
        dismissDialog();
        mLoadingDialog = new LoadingDialog(this).setLoadingText(msg);
        mLoadingDialog.show();
    }

    public void dismissDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
    }

    /**
     * 加载一个布局，不挂到父布局上
     */
    public View makeView(int layoutId) {
        // With a null parent, the root's layout_* attributes are not applied, so callers that
        // attach the view must give it layout params themselves.
        return LayoutInflater.from(this).inflate(layoutId, null);
    }

    @Override
    protected void onDestroy() {
        // Closes any dialog before the activity is destroyed.
        dismissDialog();
        super.onDestroy();
    }
}

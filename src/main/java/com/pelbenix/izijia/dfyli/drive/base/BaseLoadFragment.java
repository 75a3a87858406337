/*
 * Fragment base that swaps its root FrameLayout between a loading, a failed and a content layout,
 * and keeps at most one loading dialog. On first visibility FragmentLazyLoad adds the loading
 * layout from getLayoutInfater. Subclasses then move through the states with loadingView, failLoad
 * or statusViewChange. failLoad wires the retry text to setRetryListener. Each dialog call closes
 * the previous dialog first, and onDestroy closes whatever is left.
 */
package com.pelbenix.izijia.dfyli.drive.base;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.base.listener.LoadListener;
import com.pelbenix.izijia.dfyli.drive.base.listener.RetryListener;
import com.pelbenix.izijia.dfyli.networklibrary.loadingdialog.view.LoadingDialog;

public abstract class BaseLoadFragment extends FragmentLazyLoad implements LoadListener, RetryListener, IBaseView {
    /**
     * Status values accepted by statusViewChange: 1 shows content, 2 shows the failure layout, 3
     * shows the loading layout.
     */
    public static final int LOADING_SUCCESS = 1;
    public static final int LOADING_FAIL = 2;
    public static final int LOADING_LOADING = 3;
    /**
     * Last view inflated by statusViewChange. It is reused as is when an unknown status arrives.
     */
    ViewGroup inflate;
    public TextView mTvLoadRetry;
    private LoadingDialog mLoadingDialog;

    /**
     * 传入对应的status
     *
     * @param status
     */
    public void statusViewChange(@Nullable int status) {
        // Removing everything first leaves exactly one state view in the root, including the
        // loading view added by the lazy load.
        mRootInflate.removeAllViews();
        // Any status other than 1 to 3 skips inflation and re-adds the view kept from the previous
        // call.
        switch (status) {
            case LOADING_SUCCESS:

                inflate = (ViewGroup) LayoutInflater.from(getContext()).inflate(setInflaterView(), null);
                break;
            case LOADING_FAIL:

                inflate = (ViewGroup) LayoutInflater.from(getContext()).inflate(LoadFailResId(), null);
                break;
            case LOADING_LOADING:
                inflate = (ViewGroup) LayoutInflater.from(getContext()).inflate(LoadingResId(), null);
                break;
        }
        mRootInflate.addView(inflate);
    }

    @Override
    public View getLayoutInfater() {
        // The first lazily added view is the loading layout, so the screen shows loading until a
        // subclass switches state.
        return LayoutInflater.from(getContext()).inflate(LoadingResId(),null);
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

        // This must run after statusViewChange, because findViewById searches the root and
        // tv_loadfail exists only in the failure layout just added.
        mTvLoadRetry = (TextView) findViewById(R.id.tv_loadfail);
        mTvLoadRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying is delegated to the RetryListener method the subclass implements.
                setRetryListener();
            }
        });
    }

    /**
     * 加载框
     */
    public void LoadingDialog() {
        // Each call replaces the dialog shown before; closeLoadingDialog, and onDestroy, close it.
        closeLoadingDialog();
        mLoadingDialog = new LoadingDialog(getContext())
                .setLoadingText("加载中...");
        mLoadingDialog.show();
    }

    /**
     * 加载失败
     */
    public void LoadingFailDialog() {
        // Closing first means a failure dialog replaces a running loading dialog instead of
        // stacking on it.
        closeLoadingDialog();
        mLoadingDialog = new LoadingDialog(getContext())
                .setFailedText("加载失败!");
        mLoadingDialog.show();
    }

    protected void closeLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        // Closed before super.onDestroy so no dialog is left showing after the fragment is gone.
        closeLoadingDialog();
        super.onDestroy();
    }


}

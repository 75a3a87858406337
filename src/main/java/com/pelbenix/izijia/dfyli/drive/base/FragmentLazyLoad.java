/*
 * Defers a fragment's content until the fragment both has a view and is visible. onCreateView
 * inflates a FrameLayout root and calls initView. onCreateView and setUserVisibleHint then run the
 * same check. On first visibility that check adds getLayoutInfater()'s view to the root and calls
 * lazyLoad once, and on a later hide it calls stopLoad. Both flags are cleared in onDestroyView,
 * so a recreated view loads again. Toast helpers and a findViewById scoped to the root are also
 * provided.
 */
package com.pelbenix.izijia.dfyli.drive.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelbenix.izijia.R;

public abstract class FragmentLazyLoad extends Fragment {

    /**
     * True from onCreateView until onDestroyView, while mRootInflate holds a live view.
     */
    protected boolean isInit = false;
    /**
     * Set after the first lazyLoad, which makes later visibility changes skip loading.
     */
    protected boolean isLoad = false;
    private Context mContext;
    protected final String TAG = FragmentLazyLoad.class.getSimpleName();
    protected FrameLayout mRootInflate;
    private Toast mToast;

    /**
     * 进行加载
     */
    protected abstract void lazyLoad();

    /**
     * 已加载后变为不可见时调用
     */
    protected void stopLoad(){

    }

    /**
     * 布局
     *
     * @return
     */

    public abstract int setInflaterView();

    public abstract View getLayoutInfater();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root comes from base_view with no parent, and the container passed in is not used.
        mRootInflate = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.base_view,null);
        // Set before isCanLoadData so a fragment that is already visible loads within
        // onCreateView.
        isInit = true;
        mContext = getContext();
        // initView runs before the lazy view is added, so at this point the root holds only
        // base_view's own content.
        initView(savedInstanceState);
        isCanLoadData();
        return mRootInflate;
    }

    public abstract void initView(Bundle savedInstanceState);

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     * 什么时候变得可见
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView. isInit is still false then, so nothing happens and the
        // check repeats in onCreateView.
        isCanLoadData();
    }

    /**
     * 判断是否已经初始化好了
     * 变得可见的时候
     * 还没有加载过
     *
     * 加载一次
     */
    private void isCanLoadData() {
        if (isInit) {
            if (getUserVisibleHint()) {
                if (!isLoad) {
                    // The view is added before lazyLoad so the load can find its views. isLoad is
                    // set only afterwards.
                    mRootInflate.addView(getLayoutInfater());
                    lazyLoad();
                    isLoad = true;
                }
            } else {
                // stopLoad runs only after a load has happened. Hiding a fragment that never
                // loaded does nothing.
                if (isLoad) {
                    stopLoad();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the next onCreateView behaves like the first and calls lazyLoad again.
        isInit = false;
        isLoad = false;
    }

    protected void showToast(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message))
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
    protected View getContentView() {
        return mRootInflate;
    }
    public void initData() {

    }
    /**
     * 弹出toast  长时间
     * @param msg
     */
    public void toastLong(String msg){
        // The Toast is created once and reused, keeping the duration of whichever helper ran
        // first. After toastLong, toastShort still shows for the long duration.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
        }
        mToast.setText(msg);
        mToast.show();
    }
    /**
     * 弹出toast  短时间
     * @param msg
     */
    public void toastShort(String msg){
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }
    protected <T extends View> T findViewById(int id) {
        // The cast is unchecked, so a wrong target type fails at the caller. Before onCreateView
        // the root is null.
        return (T) getContentView().findViewById(id);
    }
}

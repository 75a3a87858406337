/*
 * Contract for screens that set up data, views and listeners, show short or long toasts, and react
 * to network request success, failure and error pages; B must extend BaseBean.
 */
package com.pelbenix.izijia.dfyli.networklibrary.base;

import android.os.Bundle;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;

public interface BaseView<B extends BaseBean> {

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 初始化view
     */
    void initView(Bundle savedInstanceState);

    /**
     * 监听
     */
    void setListener();


    /**
     * 短提示
     */
    void toastShort(String msg);

    /**
     * 长提示
     */
    void toastLong(String msg);

    /**
     * 网络请求失败
     */
    void netRequestFail();

    /**
     * 网络请求成功
     */
    void netRequestOk();

    void loadFail();

    /**
     * 请求失败，异常页面显示
     */
    void loadingErrorView();

}

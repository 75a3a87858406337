/*
 * Declares two int getters: the loading resource and the load-failure resource.
 */
package com.pelbenix.izijia.dfyli.drive.base.listener;

//Loading加载成功或失败的图片
public interface LoadListener {

    int LoadingResId();//Loading加载资源

    int LoadFailResId();//Loading失败的资源

}

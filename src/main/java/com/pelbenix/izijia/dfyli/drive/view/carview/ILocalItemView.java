/*
 * View contract through which local service data arrives as a LocalItemBean for the screen to
 * show.
 */
package com.pelbenix.izijia.dfyli.drive.view.carview;

import com.pelbenix.izijia.dfyli.drive.base.IBaseView;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.LocalItemBean;

public interface ILocalItemView extends IBaseView {

    /**
     * 获取到的本地服务
     * @param localItemBean
     */
    void getLocalView(LocalItemBean localItemBean);
}

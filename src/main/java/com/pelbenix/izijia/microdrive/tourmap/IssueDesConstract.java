/*
 * Declares the view and presenter contract for picking a place; the presenter adds nothing to
 * BasePresenter.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;

/**
 * 选择关联地点Contract
 */
public interface IssueDesConstract {
    interface View extends BaseView<Presenter> {
        void selectCity(String city);

        void showSearchSuccess();

        void showSearchFail(String msg);
    }

    interface Presenter extends BasePresenter {
    }
}

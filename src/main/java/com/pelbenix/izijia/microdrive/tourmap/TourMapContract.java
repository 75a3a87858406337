/*
 * Declares the view and presenter pair for the photo-set list. The presenter loads pages of sets
 * and sends likes, and the view is told of a successful load, of finishing, of errors and of like
 * results.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.microdrive.adapter.TourMapAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.TourMapBO;

/**
 * 图集Contract
 */

public interface TourMapContract {
    interface View extends BaseView<Presenter> {
        void showSuccess(boolean refresh);

        void showFinish();

        void showErr();

        void showDianZanSuccess(boolean dianZan);
    }

    interface Presenter extends BasePresenter {

        /**
         * The list filters, including city, keyword, next, haschild and page, are all passed as
         * strings.
         */
        void loadTourMapData(FragmentActivity activity, String city, TourMapAdapter mAdapter, RecyclerView mRecyclerView,
                             String keyword, String next, String haschild, String page);

        void dianZan(FragmentActivity activity, TourMapBO tourMapBO, String uid, String token);
    }
}

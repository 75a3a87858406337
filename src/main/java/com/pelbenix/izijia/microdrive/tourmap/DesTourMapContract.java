/*
 * Pairs the tour-map screen with its presenter: the presenter loads one page into the adapter, and
 * the view gets a last-page flag and a signal that the load finished.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.microdrive.adapter.TourMapAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;

public class DesTourMapContract {
    interface View extends BaseView<Presenter> {

        void showSuccess(boolean isLast);

        void showFinish();

    }

    interface Presenter extends BasePresenter {

        /**
         * way "refresh" restarts paging while other values load the next page; type is the key
         * under which title is sent.
         */
        void loadTourMapData(AppCompatActivity activity, String way, final TourMapAdapter tourMapAdapter, RecyclerView recyclerView, String title, String uid, String uuid, String type);

    }
}

/*
 * Defines the list-screen contract: the presenter loads activity items into the given adapter, and
 * the view is told on success whether the load was a refresh, and also told when it has finished.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.microdrive.adapter.ActivitiesAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;

public interface ActivitiesContract {
    interface View extends BaseView<Presenter> {

        void showSuccess(boolean isRefresh);

        void showFinish();

    }

    interface Presenter extends BasePresenter {
        void loadActivitiesData(FragmentActivity activity, String catid, ActivitiesAdapter adapter
                , RecyclerView refreshLayout, String uid, String auth, String loadMore, String nextPageUrl);
    }
}

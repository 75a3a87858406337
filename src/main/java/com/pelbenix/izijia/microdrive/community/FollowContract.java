/*
 * Defines the view/presenter pair behind the following and fans lists. The list loaders take the
 * adapter and RecyclerView so the presenter writes rows directly; method is "refresh" to restart
 * at page one, or anything else to fetch the next page. The view is told when a list request
 * finishes and whether the last page has been reached, and gets a success callback after a follow
 * or unfollow request succeeds.
 */
package com.pelbenix.izijia.microdrive.community;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.microdrive.adapter.FansAdapter;
import com.pelbenix.izijia.microdrive.adapter.FollowAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;

public class FollowContract {

    interface Presenter extends BasePresenter {

        void loadFollowData(AppCompatActivity activity, String method, FollowAdapter mFollowAdapter, RecyclerView recyclerView, String uid, String tuid,String token);

        void loadFansData(AppCompatActivity activity, String method, FansAdapter mFansAdapter, RecyclerView recyclerView, String uid, String tuid,String token);

        void follow(String uid,String follow_who,String auth);

        void unFollow(String uid,String follow_who,String auth);
    }

    interface View extends BaseView<Presenter> {

        void showFollowSuccess();

        void showunFollowSuccess();

        void showFinish();

        void showSuccess(boolean isLast);

    }
}

/*
 * Defines the view/presenter pair for the profile page. The presenter builds the ViewPager and its
 * indicator, loads the profile, and sends follow or unfollow requests with the signed-in uid, the
 * target uid and the auth token. The view receives the loaded profile, success or failure for each
 * follow action, with a message on failure, and showFinish to close the progress dialog.
 */
package com.pelbenix.izijia.microdrive.community;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.UserInfoBO;
import com.pelbenix.izijia.microdrive.view.CommunityIndecator;

public interface MyCommunityContract {

    interface Presenter extends BasePresenter {

        void  showViewPager(FragmentActivity activity, ViewPager mViewPager, CommunityIndecator mIndecator, String uid, String tuid);

        void loadUserInfo(FragmentActivity activity, String uid, String tuid);

        void follow(String uid, String follow_who,String auth);

        void unFollow(String uid,String follow_who,String auth);

    }

    interface View extends BaseView<Presenter> {

        void showUserInfo(UserInfoBO userInfo);

        void showFinish();

        void showFollowSuccess();

        void showFollowFail(String msg);

        void showunFollowSuccess();

        void showunFollowFail(String msg);
    }
}

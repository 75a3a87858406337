/*
 * Pairs a question-list screen with its presenter. The presenter loads a page of questions into a
 * QuestionAdapter and can set up a tabbed ViewPager. The view is told whether the last page was
 * reached and when a load finished, tagged with a list type.
 */
package com.pelbenix.izijia.microdrive.questans;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.microdrive.adapter.QuestionAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.view.CommunityIndecator;

public interface QuestionsContract {
    interface View extends BaseView<Presenter> {

        /**
         * type names the list that the result belongs to, so an implementer can compare it with
         * its own type and ignore other lists.
         */
        void showSuccess(boolean isLast, String type);

        void showFinish(String type);

    }

    interface Presenter extends BasePresenter {

        /**
         * way selects between refreshing and loading more; the adapter and RecyclerView are passed
         * so the presenter can fill them directly.
         */
        void loadActivitiesData(FragmentActivity activity, String way, final QuestionAdapter recordAdapter, RecyclerView recyclerView, String type, String uid);


        void showViewPager(Fragment fragment, ViewPager mViewPager, CommunityIndecator indicator, String uid);
    }
}

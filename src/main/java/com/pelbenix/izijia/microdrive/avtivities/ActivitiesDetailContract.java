/*
 * Pairs the detail screen's view callbacks with the presenter requests behind them: loading the
 * detail and its comments into the given adapters, liking, following, favouriting and replying.
 * The view's show methods report each request's outcome. In the activity shown, showDetailFinish
 * and showFinish both close the progress dialog.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.support.v4.app.FragmentActivity;

import com.pelbenix.izijia.microdrive.adapter.ActivitiesDetailContentAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.ActivitiesDetailBO;
import com.pelbenix.izijia.microdrive.bean.TravelReplyBO;

public interface ActivitiesDetailContract {
    interface View extends BaseView<Presenter> {

        void showDetailSuccess(ActivitiesDetailBO travelNoteDetailBO);

        void showDetailErr();

        void showDetailFinish();

        void showFollowSuccess();

        void showFollowFail(String err);

        void showunFollowSuccess();

        void showunFollowFail(String err);

        void showFinish();

        void showDianZanSuccess(boolean dianZan);

        void showCollectSuccess(boolean collect);

        void showReplySuccess();

    }

    interface Presenter extends BasePresenter {
        void loadTravelDetail(String viewDetail, String itemId, String uid, ActivitiesDetailContentAdapter contentAdapter
                , TravelNoteDetailCommentAdapter commentAdapter);

        void loadComment(String viewDetail, String itemId, String uid, TravelNoteDetailCommentAdapter adapter);

        /**
         * The activity calls this for both liking and unliking; the flag passed to
         * showDianZanSuccess tells which one happened.
         */
        void dianZan(FragmentActivity activity, ActivitiesDetailBO travelNoteDetailBO, String uid, String token);

        void follow(String uid, String touid, String token);

        void unFollow(String uid, String touid, String token);

        void addFav(String itemId, String uid, String type, String token);

        void delFav(String itemId, String uid, String type, String token);

        /**
         * sid is empty for a reply to the activity itself; for a reply to another comment, it is
         * the second string posted with that reply.
         */
        void reply(String uid, String token, String sid, TravelReplyBO travelReplyBO);
    }
}

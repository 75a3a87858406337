/*
 * Defines the model-view-presenter pair for the travel note detail screen. Presenter lists the
 * requests the screen makes (detail and comment loads into its adapters, follow, like, collect,
 * reply), and View lists the callbacks through which results come back to the screen.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.support.v4.app.FragmentActivity;

import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;
import com.pelbenix.izijia.microdrive.bean.TravelReplyBO;

public class TravelNoteDetailContract {

    /**
     * Callbacks the presenter calls on the screen after each request finishes.
     */
    interface View extends BaseView<Presenter> {

        void showDetailSuccess(TravelNoteDetailBO travelNoteDetailBO);

        void showDetailErr();

        void showDetailFinish();

        void showFollowSuccess();

        void showFollowFail(String msg);

        void showunFollowSuccess();

        void showunFollowFail(String msg);

        /**
         * Used to end the follow and unfollow requests.
         */
        void showFinish();

        void showDianZanSuccess(boolean doSupport);  //是否是点赞

        void showCollectSuccess(boolean isCollect);  //收藏的回调

        void showReplySuccess();  //评论成功的回调
    }

    interface Presenter extends BasePresenter {

        /**
         * Loads the note and its comments into the two adapters that are passed in.
         */
        void loadTravelDetail(String viewDetail,
                              String itemId, String uid,   //加载游记详情
                              TravelNoteDetailAdapter travelNoteDetailAdapter,
                              TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter);

        /**
         * Takes the two adapters in the reverse order of loadTravelDetail.
         */
        void loadComment(String viewDetail,String itemId, String uid,
                         TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter,
                         TravelNoteDetailAdapter travelNoteDetailAdapter);   //加载评论

        void follow(String uid, String tuid, String token);   //关注

        void unFollow(String uid, String tuid, String token); //取消关注

        void dianZan(FragmentActivity fragmentActivity, TravelNoteDetailBO detailBO,  //点赞
                     String uid, String token);

        void addFav(String itemid, String uid, String type, String token);  //添加到我的收藏

        void delFav(String itemid, String uid, String type, String token); //从我的收藏删除

        /**
         * The screen passes an empty cid for a reply to the note, and the answered comment's id
         * for a reply to a comment.
         */
        void reply(String uid, String token, String cid, TravelReplyBO replyBO);  //回复
    }

}

/*
 * Defines the view and presenter for the question detail screen. The presenter loads a question
 * into two adapters and follows or unfollows a user, and the view receives one callback per
 * outcome. Success, error and finish callbacks for the detail load are separate, and follow and
 * unfollow each report success or failure with a message string.
 */
package com.pelbenix.izijia.microdrive.questans;

import com.pelbenix.izijia.microdrive.adapter.QuestionDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.adapter.QuestionDetailContentAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.QuestionDetailBO;

public interface QuestionDetailContract {
    interface View extends BaseView<QuestionDetailContract.Presenter> {

        void showDetailSuccess(QuestionDetailBO travelNoteDetailBO);
        void showDetailErr();
        void showDetailFinish();
        void showFollowSuccess();
        void showFollowFail(String str);
        void showunFollowSuccess();
        void showunFollowFail(String str);
        void showFinish();

    }

    /**
     * Each call takes the caller's uid and token along with the target user's uid, tuid.
     */
    interface Presenter extends BasePresenter {
        void unFollow(String uid, String tuid, String token);

        void loadQuestionDetail(String type, String itemId, String uid, QuestionDetailContentAdapter questionDetailContentAdapter, QuestionDetailCommentAdapter questionDetailCommentAdapter);

        void follow(String uid, String tuid, String token);
    }
}

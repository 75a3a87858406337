/*
 * Pairs the view and presenter for publishing an activity: the view receives upload and publish
 * results, and the presenter uploads a single image or sends the finished form.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.support.v7.app.AppCompatActivity;

import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.ResponseActivityBody;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;

/**
 * 发布活动
 */

public interface IssueActivityContract {
    interface View extends BaseView<Presenter> {
        void showUploadFileSuccess(UploadImageBO uploadImageBO);

        void showUploadFileFail(String failMessage, String imageFileName);

        void showIssueActivitySuccess(String activityId);

        void showIssueActivityFail();
    }

    interface Presenter extends BasePresenter {
        /**
         * Takes one path per call; the view chains calls to upload several images.
         */
        void uploadImage(AppCompatActivity context, String uid, String token, String path);

        void uploadTourMap(AppCompatActivity context, ResponseActivityBody tourMapBodies);
    }
}

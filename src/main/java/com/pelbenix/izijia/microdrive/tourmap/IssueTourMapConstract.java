/*
 * Declares the view and presenter contract for publishing tour maps. The presenter uploads images
 * by local path and posts a list of ResponseTourMapBody. It reports each result back through the
 * view's paired success and failure methods.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.pelbenix.izijia.microdrive.adapter.IssueTourMapAdapter;
import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.ResponseTourMapBody;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.view.XCFlowLayout;

import java.util.List;

/**
 * 发布旅图Contract
 */
public interface IssueTourMapConstract {
    interface View extends BaseView<Presenter> {
        void showUploadFileSuccess(UploadImageBO uploadImageBO);

        /**
         * The failure hands back the local path, so the view can tell which of several uploads
         * failed.
         */
        void showUploadFileFail(String msg, String path);

        void showIssueTourMapSuccess();

        void showIssueTourMapFail();
    }

    interface Presenter extends BasePresenter {
        void loadIssueImage(AppCompatActivity activity, IssueTourMapAdapter mAdapter, List<String> adapterList);

        void loadTag(AppCompatActivity activity, XCFlowLayout hotXCFlow, LinearLayout hot_tag_layout);

        void uploadImage(AppCompatActivity activity, String uid, String token, String path);

        void uploadTourMap(AppCompatActivity activity, List<ResponseTourMapBody> listTourMapBos);

        void showMoreTag(AppCompatActivity context, XCFlowLayout hotXCFlow, List<String> tag, LinearLayout ll_intent_list);
    }
}

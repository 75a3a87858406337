/*
 * Pairs the travel note publishing presenter with its view. The presenter uploads images,
 * publishes a note and loads a draft. Each request reports back through one success method and one
 * failure method on the view.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.support.v7.app.AppCompatActivity;

import com.pelbenix.izijia.microdrive.base.BasePresenter;
import com.pelbenix.izijia.microdrive.base.BaseView;
import com.pelbenix.izijia.microdrive.bean.ResponseTourTravelBody;
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;

public interface IssueTravelNoteContract {
    interface Presenter extends BasePresenter {
        /**
         * The path may be a local file or an already uploaded image. Either way the view receives
         * showUploadFileSuccess or showUploadFileFail.
         */
        void uploadImage(AppCompatActivity activity, String uid, String token, String path);

        void uploadTravel(AppCompatActivity activity, ResponseTourTravelBody responseTourTravelBody);

        void loadTravelDraft(AppCompatActivity activity, String id, String uid);
    }

    interface View extends BaseView<Presenter> {
        void showUploadFileSuccess(UploadImageBO uploadImageBO);

        /**
         * The path lets the view tell which of several concurrent uploads failed.
         */
        void showUploadFileFail(String msg, String path);

        /**
         * Receives the server-assigned id of the published note.
         */
        void showIssueTravelMapSuccess(String itemId);

        void showIssueTravelFail(String msg);

        void showTravelDraftSuccess(TravelNoteDetailBO travelNoteDetailBO);

        void showTravelDraftFail();
    }
}

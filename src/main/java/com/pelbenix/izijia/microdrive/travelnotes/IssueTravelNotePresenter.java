/*
 * Carries out the travel note network requests for its view. Each method posts a form with OkGo
 * and parses the JSON reply inside the callback. It then calls exactly one success or failure
 * method on the view held in mView. Parse failures are reported as failures with an empty message.
 * Uploads key success on "errorcode", while publishing and draft loading key it on "result".
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.bean.ResponseTourTravelBody;
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class IssueTravelNotePresenter implements IssueTravelNoteContract.Presenter {

    /**
     * Set once in the constructor. Every callback reports to it, so it must be non-null before any
     * request starts.
     */
    private IssueTravelNoteContract.View mView;

    public IssueTravelNotePresenter(IssueTravelNoteContract.View view) {
        mView = view;
    }

    @Override
    public void uploadImage(AppCompatActivity activity, String uid, String token, final String path) {
        final File file = new File(path);
        if (!file.exists()) {
            // not a local file: treat the path as an already uploaded image
            UploadImageBO img = new UploadImageBO();
            img.setName(path);
            img.setUrl(path);
            mView.showUploadFileSuccess(img);
            return;
        }

        PostRequest<String> request = OkGo.<String>post("https://img.example/appupload.php")
                .params("token", token)
                .params("uid", uid)
                .params("file", file);
        L.m("uploadImage  : path  " + path);
        request.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Expects a reply such as {"errorcode":0,"data":{...}}. Any other errorcode is a
                // failure, carrying "errormsg" when present.
                String mResponse = response.body().toString();
                L.m("response.body().toString()  : " + mResponse);
                try {
                    JSONObject jsonObject = new JSONObject(mResponse);
                    if (jsonObject.getInt("errorcode") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        UploadImageBO image = JsonUtils.deserialize(data.toString(), UploadImageBO.class);
                        // Overwrites the name with the local path the caller passed in, so the
                        // view can match the reply to the file it sent.
                        image.setName(path);
                        mView.showUploadFileSuccess(image);
                    } else {
                        String msg = "";
                        if (jsonObject.has("errormsg"))
                            msg = jsonObject.getString("errormsg");
                        if (msg == null) {
                            msg = "";
                        }
                        mView.showUploadFileFail(msg, path);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showUploadFileFail("", path);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showUploadFileFail("", path);
            }
        });

    }

    @Override
    public void uploadTravel(AppCompatActivity activity, ResponseTourTravelBody responseTourTravelBody) {
        // Unlike uploadImage, uid and token come from the activity's stored preferences rather
        // than from the caller.
        SpUtil spUtil = new SpUtil(activity);
        String uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        String token = spUtil.getStringValue("com.pelbenix.izijia.auth");
        PostRequest<String> request = OkGo.<String>post("https://member.example/index.php?s=/Interaction/wzj/travels_add/")
                .params("token", token)
                .params("uid", uid)
                .params("data", JsonUtils.serialize(responseTourTravelBody));
        request.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                String s = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int result = jsonObject.getInt("result");
                    // On result 0, the reply's data.itemid is passed to the view. Otherwise the
                    // reply's "msg" is shown. If "msg" is missing, getString throws and the catch
                    // below reports an empty message.
                    if (result == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String itemId = data.getString("itemid");
                        mView.showIssueTravelMapSuccess(itemId);
                    } else {
                        mView.showIssueTravelFail(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showIssueTravelFail("");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showIssueTravelFail("");
            }
        });
    }

    @Override
    public void loadTravelDraft(AppCompatActivity activity, String id, String uid) {
        // Sends only the draft id and uid, without a token.
        PostRequest<String> request = OkGo.<String>post("http://member.example/index.php?s=/Interaction/wzj/travels_view/")
                .params("id", id)
                .params("uid", uid);
        request.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                String s = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int result = jsonObject.getInt("result");
                    // On result 0, data is deserialized into a TravelNoteDetailBO for the view.
                    // Any other result reports a failure without a message.
                    if (result == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        TravelNoteDetailBO travelNote = JsonUtils.deserialize(data.toString(), TravelNoteDetailBO.class);
                        mView.showTravelDraftSuccess(travelNote);
                    } else {
                        mView.showTravelDraftFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showTravelDraftFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showTravelDraftFail();
            }
        });
    }

}

/*
 * Sends the publish screen's two network requests with OkGo and reports the outcome through the
 * view. uploadImage posts one file with uid and token and, when errorcode is 0, maps data to an
 * UploadImageBO. uploadTourMap reads the same credentials itself, posts the serialized body and,
 * when result is 0, passes data's itemid to the view. Non-zero codes, unparsable responses and
 * transport errors each end in the matching fail callback.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pelbenix.izijia.microdrive.bean.ResponseActivityBody;
import com.pelbenix.izijia.microdrive.bean.UploadImageBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.froyo.commonjar.utils.SpUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

import org.json.JSONObject;

/**
 * 发布活动
 */

public class IssueActivityPresenter implements IssueActivityContract.Presenter {
    IssueActivityContract.View mView;

    public IssueActivityPresenter(IssueActivityContract.View baseView) {
        mView = baseView;
    }

    @Override
    public void uploadImage(final AppCompatActivity context, String uid, String auth, final String path) {
        final PostRequest<String> postRequest = OkGo.post("https://img.service.example/appupload.php");
        postRequest.params("token", auth);
        postRequest.params("uid", uid);
        postRequest.params("file", new File(path));
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> stringResponse) {
                String jsonStr = stringResponse.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    int code = jsonObject.getInt("errorcode");
                    if (code == 0) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        UploadImageBO uploadImageBO = JsonUtils.deserialize(object.toString(), UploadImageBO.class);
                        // name carries the local path so the view can read the image's pixel size
                        // from disk.
                        uploadImageBO.setName(path);
                        mView.showUploadFileSuccess(uploadImageBO);
                    } else {
                        // errormsg is optional; a missing value becomes an empty message.
                        String issue = "";
                        if (jsonObject.has("errormsg")) {
                            issue = jsonObject.getString("errormsg");
                        }
                        if (issue == null) {
                            issue = "";
                        }
                        mView.showUploadFileFail(issue, path);
                    }
                } catch (Exception e) {
                    // Malformed JSON or a missing data field reports a failure with an empty
                    // message and the path.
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
    public void uploadTourMap(AppCompatActivity context, ResponseActivityBody tourMapBodies) {
        // Reads uid and auth from SpUtil under the same keys the screen uses.
        SpUtil sp = new SpUtil(context);
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String auth = sp.getStringValue("com.pelbenix.izijia.auth");

        PostRequest<String> postRequest = OkGo.post("https://member.service.example/index.php?s=/Interaction/wzj/activity_add/");
        postRequest.params("token", auth);
        postRequest.params("uid", uid);
        // The whole body travels as one JSON string in the data field.
        String serialize = JsonUtils.serialize(tourMapBodies);
        postRequest.params("data", serialize);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> stringResponse) {
                Log.e("tlan", "okhttp请求成功");

                String jsonStr = stringResponse.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Here success is result 0, unlike errorcode for uploads. data.itemid is the
                    // new activity's id.
                    int result = jsonObject.getInt("result");
                    if (result == 0) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String activityId = object.getString("itemid");
                        mView.showIssueActivitySuccess(activityId);
                    } else {
                        mView.showIssueActivityFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showIssueActivityFail();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showIssueActivityFail();
            }
        });
    }
}

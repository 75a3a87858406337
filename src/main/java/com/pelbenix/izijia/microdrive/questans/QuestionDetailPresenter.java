/*
 * Fetches one question's detail over an HTTP POST and hands the parsed bean to its view, and sends
 * follow and unfollow requests whose outcome is reported the same way. Each public method builds
 * an OkGo POST and executes it asynchronously. It returns before any response arrives, and the
 * anonymous callbacks later report back through the view stored at construction.
 * loadQuestionDetail also sends a second, independent request for the same id to a click endpoint.
 * The detail endpoint signals success with an integer result of 0, while the follow endpoints use
 * a boolean result and a msg string.
 */
package com.pelbenix.izijia.microdrive.questans;

import com.pelbenix.izijia.microdrive.adapter.QuestionDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.adapter.QuestionDetailContentAdapter;
import com.pelbenix.izijia.microdrive.bean.QuestionDetailBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailPresenter implements QuestionDetailContract.Presenter {

    /**
     * Every callback below calls this without a null check, so it must stay non-null for as long
     * as any request started here can still complete.
     */
    private QuestionDetailContract.View mView;

    public QuestionDetailPresenter(QuestionDetailContract.View recordView) {
        this.mView = recordView;
    }

    @Override
    public void loadQuestionDetail(String sp, String id, String uid, final QuestionDetailContentAdapter travelNoteDetailAdapter, final QuestionDetailCommentAdapter travelNoteDetailCommentAdapter) {

        String url = "http://member.example/index.php?s=/Interaction/wzj/question_view/";

        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("id",id);
        postRequest.params("uid",uid);

        // execute is asynchronous, so none of the view calls below happen before
        // loadQuestionDetail returns.
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String respData = response.body().toString();

                // Called before parsing, so the loading state ends on every success-path outcome:
                // a parsed bean, a non-zero result or a JSONException.
                mView.showDetailFinish();
                try {
                    JSONObject jsonObj = new JSONObject(respData);
                    // A missing "result" or "data" key throws JSONException and ends in the catch
                    // block, which makes the same showDetailErr call as a non-zero result.
                    if (jsonObj.getInt("result") == 0) {
                        JSONObject data = jsonObj.getJSONObject("data");

                        // The data object is turned back into a string so JsonUtils can map it
                        // onto QuestionDetailBO.
                        QuestionDetailBO bo = JsonUtils.deserialize(data.toString(), QuestionDetailBO.class);

                        // Both adapters are emptied before the view receives the bean, so content
                        // from an earlier load is gone by the time showDetailSuccess runs.
                        travelNoteDetailAdapter.clearAll();
                        travelNoteDetailCommentAdapter.clearAll();
                        mView.showDetailSuccess(bo);


                    } else {
                        mView.showDetailErr();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showDetailErr();
                }
            }

            // A transport failure makes the same finish-then-error call pair as a rejected or
            // unparsable response.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showDetailFinish();
                mView.showDetailErr();
            }

        });


        // Sent right after the detail request without waiting for it, so the two responses can
        // arrive in either order.
        PostRequest<String> postRequest1 = OkGo.post("http://member.example/index.php?s=/Interaction/wzj/click_view/");
        postRequest1.params("itemid", id);
        postRequest1.execute(new StringCallback() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {

                String respData = response.body().toString();

                try {
                    // The body is only parsed here; a parse failure is printed and nothing reaches
                    // the view.
                    JSONObject jsonObj = new JSONObject(respData);


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        });
    }

    /**
     * The follow endpoint returns a boolean result, and on rejection its msg text is passed to
     * showFollowFail.
     */
    @Override
    public void follow(String uid, String follow_uid, String auth) {
        String url = "https://member.example/index.php?s=/ucenter/app/follow";

        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("follow_uid", follow_uid);
        postRequest.params("auth", auth);
        postRequest.params("uid", uid);

        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {

                String respData = response.body().toString();
                mView.showFinish();
                try {
                    JSONObject jsonObj = new JSONObject(respData);

                    if (jsonObj.getBoolean("result")) {
                        mView.showFollowSuccess();
                    } else {
                        // If msg is absent, getString throws and the catch block passes the
                        // exception message instead.
                        mView.showFollowFail(jsonObj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showFollowFail(e.getMessage());
                }

            }

            // A network failure reports an empty message, so the view gets "" rather than server
            // text.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showFinish();
                mView.showFollowFail("");
            }

        });

    }

    /**
     * Mirrors follow, but sends the target id under the key "unfollow_uid" and reports through the
     * showunFollow callbacks.
     */
    @Override
    public void unFollow(String uid, String follow_uid, String auth) {
        String url = "https://member.example/index.php?s=/ucenter/app/unfollow";

        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("unfollow_uid", follow_uid);
        postRequest.params("auth", auth);
        postRequest.params("uid", uid);

        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {

                String respData = response.body().toString();
                mView.showFinish();
                try {
                    JSONObject jsonObj = new JSONObject(respData);

                    if (jsonObj.getBoolean("result")) {
                        mView.showunFollowSuccess();
                    } else {
                        mView.showunFollowFail(jsonObj.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showunFollowFail(e.getMessage());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showFinish();
                mView.showunFollowFail("");
            }

        });
    }
}

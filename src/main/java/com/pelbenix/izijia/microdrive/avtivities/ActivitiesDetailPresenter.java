/*
 * Sends the detail screen's network calls as asynchronous OkGo POSTs and reports each outcome to
 * the stored view. The calls cover loading an activity or travel-note detail, logging the item's
 * view, following and unfollowing, adding and removing a favourite, toggling a like, posting a
 * reply and reloading comments. Each method builds its own request and callback, so the only
 * shared state is the view given to the constructor. loadTravelDetail fills both adapters it
 * receives and hands the parsed bean to the view; loadComment calls the same endpoint but replaces
 * only the comment list.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.ActivitiesDetailContentAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.bean.ActivitiesDetailBO;
import com.pelbenix.izijia.microdrive.bean.TravelReplyBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitiesDetailPresenter implements ActivitiesDetailContract.Presenter {
    /**
     * Receives every callback; it is set once in the constructor and never reassigned.
     */
    private ActivitiesDetailContract.View mView;

    public ActivitiesDetailPresenter(ActivitiesDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public void loadTravelDetail(String viewDetail, String id, String uid,
                                 final ActivitiesDetailContentAdapter travelNoteDetailAdapter, final TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter) {
        String url = "";
        // viewDetail "1" selects the activity endpoint; any other value, including null, selects
        // the travel-note endpoint, since the constant-first equals cannot throw.
        if ("1".equals(viewDetail)) {
            url = "http://api.example/index.php?s=/Interaction/wzj/activity_view/";
        } else {
            url = "http://api.example/index.php?s=/Interaction/wzj/travels_view/";
        }
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("id", id);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                // Ends the loading state before parsing, so it runs even when the body is not
                // valid JSON; in that case the exception is only printed and neither
                // showDetailSuccess nor showDetailErr is called.
                mView.showDetailFinish();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A result of 0 means success and any other number goes to showDetailErr; a
                    // missing result or data key throws JSONException and lands in the catch.
                    if (jsonObject.getInt("result") == 0) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        final ActivitiesDetailBO travelNoteDetailBO = JsonUtils.deserialize(jsonObject1.toString(), ActivitiesDetailBO.class);
                        // addData is called without clearing the adapters first, unlike
                        // loadComment, which clears the comment adapter before adding.
                        travelNoteDetailAdapter.addData(travelNoteDetailBO.getThumbinfo());
                        travelNoteDetailCommentAdapter.addData(travelNoteDetailBO.getComment());
                        // The view gets the bean only after both adapters are filled; dianZan
                        // takes an ActivitiesDetailBO and flips its like flag in place.
                        mView.showDetailSuccess(travelNoteDetailBO);
                    } else {
                        mView.showDetailErr();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A transport failure ends loading and then shows the error state.
                mView.showDetailFinish();
                mView.showDetailErr();
            }
        });
        // Sent alongside the detail request with the item id as itemid; its response is only
        // parsed, any parse error is printed, no view method is called and there is no onError
        // handler.
        PostRequest<String> postClick = OkGo.post("http://api.example/index.php?s=/Interaction/wzj/click_view/");
        postClick.params("itemid", id);
        postClick.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                try {
                    new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void follow(String uid, String followUid, String authToken) {
        // Posts the target follow_uid, the auth token and the current uid. The response's result
        // is read as a boolean: true shows success, and false passes the server's msg string to
        // showFollowFail.
        PostRequest<String> postRequest = OkGo.post("https://api.example/index.php?s=/ucenter/app/follow");
        postRequest.params("follow_uid", followUid);
        postRequest.params("auth", authToken);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                // showFinish runs before parsing so the progress state is cleared even when the
                // JSON is malformed or lacks result or msg.
                mView.showFinish();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getBoolean("result")) {
                        mView.showFollowSuccess();
                    } else {
                        mView.showFollowFail(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On a network error only the loading state ends; no failure message reaches the
                // view.
                mView.showFinish();
            }
        });
    }

    @Override
    public void unFollow(String uid, String unFollowUid, String authToken) {
        // Same handling as follow, but against the unfollow endpoint with unfollow_uid.
        PostRequest<String> postRequest = OkGo.post("https://api.example/index.php?s=/ucenter/app/unfollow");
        postRequest.params("unfollow_uid", unFollowUid);
        postRequest.params("auth", authToken);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                mView.showFinish();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getBoolean("result")) {
                        mView.showunFollowSuccess();
                    } else {
                        mView.showunFollowFail(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mView.showFinish();
            }
        });

    }
    @Override
    public void delFav(final String docid, String uid, final String type, String token) {
        // Removes a favourite for docid with uid and token. Only a response that
        // JsonUtils.isResultOk accepts reaches the view, as showCollectSuccess(false). There is no
        // onError override, so rejections and network errors produce no view callback.
        String url = "https://api.example/index.php?s=/interaction/service/delFav";
        PostRequest<String> instance = OkGo.post(url);
        instance.params("token", token);
        instance.params("uid", uid);
        instance.params("docid", docid);
        instance.params("type", "71");
        instance.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                if (JsonUtils.isResultOk(response.body())) {
                    mView.showCollectSuccess(false);
                }
            }
        });

    }


    @Override
    public void addFav(String docid, String uid, final String type, String token) {
        // Same request shape as delFav against addFav; acceptance calls showCollectSuccess(true),
        // so the boolean tells the view the new favourite state.
        String url = "https://api.example/index.php?s=/interaction/service/addFav";
        PostRequest<String> instance = OkGo.post(url);
        instance.params("token", token);
        instance.params("uid", uid);
        instance.params("docid", docid);
        instance.params("type", "71");
        instance.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                L.m("response  dianZan  : " + response.body().toString());
                if (JsonUtils.isResultOk(response.body())) {
                    mView.showCollectSuccess(true);
                }
            }
        });

    }

    @Override
    public void dianZan(FragmentActivity activity, final ActivitiesDetailBO travelNoteDetailBO, String uid, String token) {
        // The bean's dianzan flag picks the action: 1 means already liked, so cancelSupport is
        // posted and finalDoSupport becomes false; any other value posts doSupport. Example:
        // dianzan 0 posts doSupport and on success sets the flag to 1, so the next tap cancels.
        String url = "https://api.example/index.php?s=/interaction/service/doSupport";
        boolean finalDoSupport = true;
        if (travelNoteDetailBO.getDianzan() == 1) {
            url = "https://api.example/index.php?s=/interaction/service/cancelSupport";
            finalDoSupport = false;
        }
        PostRequest<String> instance = OkGo.post(url);
        instance.params("token", token);
        instance.params("uid", uid);
        instance.params("docid", travelNoteDetailBO.getItemid());
        instance.params("type", "71");

        // The anonymous callback can only capture a final variable, and finalDoSupport is
        // reassigned above, so a final copy is taken.
        final boolean finalDoSupport1 = finalDoSupport;
        instance.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                L.m("response  dianZan  : " + response.body().toString());
                // On a rejected response the flag stays as it was and the view is not told, so the
                // next tap repeats the same action.
                if (!JsonUtils.isResultOk(response.body())) {
                    return;
                }
                mView.showDianZanSuccess(finalDoSupport1);
                // The bean is updated only after the server accepts, keeping its flag in step with
                // the server for the next toggle.
                if (finalDoSupport1) {
                    travelNoteDetailBO.setDianzan(1);
                } else {
                    travelNoteDetailBO.setDianzan(0);
                }
            }
        });
    }

    @Override
    public void reply(String uid, String token, String sid, TravelReplyBO travelReplyBOList) {
        // The whole TravelReplyBO is serialized by JsonUtils into the single data field alongside
        // token and uid. Only a response accepted by JsonUtils.isReplyOk calls showReplySuccess;
        // failures are silent.
        PostRequest<String> postRequest = OkGo.post("https://api.example/index.php?s=/Interaction/wzj/reply/");
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        postRequest.params("data", JsonUtils.serialize(travelReplyBOList));
        postRequest.execute(new StringCallback() {
            @Override

            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (JsonUtils.isReplyOk(response.body())) {
                    mView.showReplySuccess();
                }
            }
        });
    }

    @Override
    public void loadComment(String viewDetail, String id, String uid, final TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter) {
        String url = "";
        // Same endpoint choice and parameters as loadTravelDetail, but only the comment list is
        // refreshed and no view callback fires, not even on error.
        if ("1".equals(viewDetail)) {
            url = "http://api.example/index.php?s=/Interaction/wzj/activity_view/";
        } else {
            url = "http://api.example/index.php?s=/Interaction/wzj/travels_view/";
        }
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("id", id);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String s = response.body().toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("result") == 0) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        final ActivitiesDetailBO travelNoteDetailBO = JsonUtils.deserialize(jsonObject1.toString(), ActivitiesDetailBO.class);
                        // Clearing first makes the fetched comments replace the current list
                        // instead of being appended; a non-zero result or bad JSON leaves the old
                        // list in place.
                        travelNoteDetailCommentAdapter.clear();
                        travelNoteDetailCommentAdapter.addData(travelNoteDetailBO.getComment());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Loads and updates one travel note or activity detail over HTTP and reports each outcome to the
 * view held in mView. Each public method builds an OkGo POST from its arguments, runs it
 * asynchronously, and in the callback either fills the adapters it was given or calls the matching
 * view method. No state is shared between calls apart from mView and, in dianZan, the like flag
 * stored on the TravelNoteDetailBO passed in. Success rules differ by call: detail and comment
 * loads need an integer result of 0, follow and unfollow need a boolean result, and the favourite,
 * like and reply calls defer to JsonUtils.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailAdapter;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDetailCommentAdapter;
import com.pelbenix.izijia.microdrive.bean.TravelNoteDetailBO;
import com.pelbenix.izijia.microdrive.bean.TravelReplyBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelNoteDetailPresenter implements TravelNoteDetailContract.Presenter {
    /**
     * Receives every callback; it is set once in the constructor and never cleared, so it must
     * stay valid until the pending requests finish.
     */
    private TravelNoteDetailContract.View mView;

    public TravelNoteDetailPresenter(TravelNoteDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public void loadTravelDetail(String type, String id, String uid, final TravelNoteDetailAdapter travelNoteDetailAdapter, final TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter) {
        String url = "";
        if ("1".equals(type)) {
            url = "http://member.travel-app.example/index.php?s=/Interaction/wzj/activity_view/";
        } else {
            url = "http://member.travel-app.example/index.php?s=/Interaction/wzj/travels_view/";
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
                String body = response.body().toString();
                // Called before parsing, so the view ends its loading state whether the body then
                // yields success, a result error, or a JSONException.
                mView.showDetailFinish();
                try {
                    JSONObject jsonObject1 = new JSONObject(body);
                    // A result of 0 is the only success case; any other value goes to
                    // showDetailErr. A malformed body is only printed, so the view then gets
                    // showDetailFinish but neither showDetailSuccess nor showDetailErr.
                    if (jsonObject1.getInt("result") == 0) {
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        TravelNoteDetailBO o = JsonUtils.deserialize(jsonObject.toString(), TravelNoteDetailBO.class);
                        // The adapters are filled before showDetailSuccess, so the view already
                        // sees the content and comment rows when it handles the BO.
                        travelNoteDetailAdapter.addData(o.getContent());
                        travelNoteDetailCommentAdapter.addData(o.getComment());
                        mView.showDetailSuccess(o);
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
                // A network or HTTP failure reaches the view as showDetailFinish followed by
                // showDetailErr, the same pair as a non-zero result.
                mView.showDetailFinish();
                mView.showDetailErr();
            }
        });

        // Sent in parallel with the detail request using the same id as itemid; its reply is
        // parsed but never reaches the view, and it has no error handler.
        PostRequest<String> postRequest1 = OkGo.post("http://member.travel-app.example/index.php?s=/Interaction/wzj/click_view/");
        postRequest1.params("itemid", id);
        postRequest1.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                try {
                    JSONObject jsonObject1 = new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void follow(String uid, String follow_uid, String token) {
        // The token goes in the "auth" field here, while the favourite, like and reply calls send
        // it as "token".
        PostRequest<String> postRequest = OkGo.post("https://member.travel-app.example/index.php?s=/ucenter/app/follow");
        postRequest.params("follow_uid", follow_uid);
        postRequest.params("auth", token);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                // showFinish runs before parsing, so the view leaves its busy state even when the
                // body cannot be parsed.
                mView.showFinish();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Here "result" is read as a boolean; on false, the server's "msg" text is
                    // passed straight to showFollowFail.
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
                // A failed request only ends the busy state; showFollowFail is not called, so the
                // view gets no message.
                mView.showFinish();
            }
        });
    }

    @Override
    public void unFollow(String uid, String follow_uid, String token) {
        PostRequest<String> postRequest = OkGo.post("https://member.travel-app.example/index.php?s=/ucenter/app/unfollow");
        // The followed user goes in the "unfollow_uid" field, while follow sends it as
        // "follow_uid". Apart from that and the endpoint, the flow matches follow.
        postRequest.params("unfollow_uid", follow_uid);
        postRequest.params("auth", token);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                mView.showFinish();
                try {
                    JSONObject jsonObject = new JSONObject(body);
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
    public void delFav(String id, String uid, String type, String token) {
        String url = "https://member.travel-app.example/index.php?s=/interaction/service/delFav";
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        postRequest.params("docid", id);
        // The type argument is not sent; every favourite request uses the fixed value "70".
        postRequest.params("type", "70");
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("travel_note", "okhttp请求成功");
                // Only an OK result reaches the view, as showCollectSuccess(false). A negative
                // result or a failed request, which has no onError override here, produces no
                // callback.
                if (JsonUtils.isResultOk(response.body())) {
                    mView.showCollectSuccess(false);
                }
            }
        });

    }

    @Override
    public void addFav(String id, String uid, String type, String token) {
        String url = "https://member.travel-app.example/index.php?s=/interaction/service/addFav";
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        postRequest.params("docid", id);
        postRequest.params("type", "70");
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("travel_note", "okhttp请求成功");
                L.m("response  dianZan  : " + response.body().toString());
                // Same check as delFav, but success is reported as showCollectSuccess(true).
                if (JsonUtils.isResultOk(response.body())) {
                    mView.showCollectSuccess(true);
                }
            }
        });
    }

    @Override
    public void dianZan(FragmentActivity activity, TravelNoteDetailBO travelNoteDetailBO, String uid, String token) {
        String url = "https://member.travel-app.example/index.php?s=/interaction/service/doSupport";
        // The current like flag picks the action. A flag of 1 sends cancelSupport with isTrue
        // false; any other value, such as 0, sends doSupport with isTrue true.
        boolean isTrue = true;
        if (travelNoteDetailBO.getDianzan() == 1) {
            url = "https://member.travel-app.example/index.php?s=/interaction/service/cancelSupport";
            isTrue = false;
        }
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        postRequest.params("docid",travelNoteDetailBO.getItemid());
        postRequest.params("type", "70");
        // isTrue is reassigned above, so the callback cannot capture it; this final copy holds the
        // value decided before the request.
        final boolean finalIsTrue = isTrue;
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("travel_note", "okhttp请求成功");
                L.m("response  dianZan  : " + response.body().toString());
                // A failed check returns before the view or the BO is touched, so the stored flag
                // still matches the server.
                if (!JsonUtils.isResultOk(response.body())) {
                    return;
                }
                mView.showDianZanSuccess(finalIsTrue);
                // The local flag is flipped only after success, so the next call sends the
                // opposite request. For example, 0 becomes 1 after doSupport, and the following
                // call then sends cancelSupport.
                if (finalIsTrue) {
                    travelNoteDetailBO.setDianzan(1);
                } else {
                    travelNoteDetailBO.setDianzan(0);
                }
            }
        });
    }

    @Override
    public void reply(String uid, String token, String itemId, TravelReplyBO travelReplyBO) {
        PostRequest<String> postRequest = OkGo.post("https://member.travel-app.example/index.php?s=/Interaction/wzj/reply/");
        postRequest.params("token",token);
        postRequest.params("uid",uid);
        // The whole reply object is serialized into a single "data" field. Success is judged by
        // JsonUtils.isReplyOk rather than isResultOk, and only success reaches the view.
        postRequest.params("data",JsonUtils.serialize(travelReplyBO));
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
    public void loadComment(String type, String id, String uid, final TravelNoteDetailCommentAdapter travelNoteDetailCommentAdapter, TravelNoteDetailAdapter travelNoteDetailAdapter) {
        String url = "";
        if ("1".equals(type)) {
            url = "http://member.travel-app.example/index.php?s=/Interaction/wzj/activity_view/";
        } else {
            url = "http://member.travel-app.example/index.php?s=/Interaction/wzj/travels_view/";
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
                String body = response.body().toString();
                try {
                    JSONObject jsonObject1 = new JSONObject(body);
                    L.m("body : " + body);
                    if (jsonObject1.getInt("result") == 0) {
                        // Clearing happens only after a result of 0. A failed or unparsable reply
                        // leaves the existing comments in place instead of emptying the list.
                        travelNoteDetailCommentAdapter.clearAll();
                        JSONObject jsonObject = jsonObject1.getJSONObject("data");
                        TravelNoteDetailBO o = JsonUtils.deserialize(jsonObject.toString(), TravelNoteDetailBO.class);
                        L.m("body : " + o.getComment().size());
                        travelNoteDetailCommentAdapter.addData(o.getComment());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

}

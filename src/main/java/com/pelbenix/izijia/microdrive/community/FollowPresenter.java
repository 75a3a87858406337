/*
 * Sends form POST requests through OkGo to load following and fans pages and to follow or unfollow
 * a user, parses the JSON replies and reports back to the view. One pageNum counter serves both
 * list loaders: "refresh" resets it to 1, any other method increments it before the request, and
 * an error on a load-more decrements it again. A successful first page clears the adapter before
 * rows are appended, and the page count in the reply decides the last-page flag. follow and
 * unFollow report only a reply whose result is true; errors and false results give the view no
 * callback.
 */
package com.pelbenix.izijia.microdrive.community;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.pelbenix.izijia.microdrive.adapter.FansAdapter;
import com.pelbenix.izijia.microdrive.adapter.FollowAdapter;
import com.pelbenix.izijia.microdrive.bean.FanBO;
import com.pelbenix.izijia.microdrive.bean.FollowBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowPresenter implements FollowContract.Presenter {


    private FollowContract.View mView;
    /**
     * Page to request next; shared by loadFollowData and loadFansData, so interleaving the two on
     * one instance would mix their page counts.
     */
    private int pageNum = 1;

    public FollowPresenter(FollowContract.View view) {
        this.mView = view;
    }


    @Override
    public void loadFollowData(AppCompatActivity activity, String method, FollowAdapter mFollowAdapter, RecyclerView recyclerView, String uid, String tuid,String token) {

        // For example, after pages 1 and 2 have loaded, a load-more asks for page 3, while a
        // refresh goes back to 1.
        if ("refresh".equals(method)) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        PostRequest<String> postRequest = OkGo.post("https://member.example/index.php?s=/ucenter/app/following");
        postRequest.params("page", String.valueOf(pageNum));
        postRequest.params("auth", token);
        postRequest.params("uid", uid);
        postRequest.params("tuid", tuid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undo the increment: if page 3 failed, pageNum returns to 2, so the next
                // load-more asks for page 3 again.
                if (!"refresh".equals(method)) {
                    pageNum--;
                }
                mView.showFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {

                String body = response.body().toString();
                // Called before parsing so the dialog, spinner and footer reset even when the body
                // is malformed or result is false.
                mView.showFinish();
                try {
                    JSONObject responseJson = new JSONObject(body);
                    // When result is false, nothing is added and showSuccess is not called, so the
                    // view keeps its previous last-page flag.
                    if (responseJson.getBoolean("result")) {

                        JSONObject dataJson = responseJson.getJSONObject("data");
                        JSONArray followJson = dataJson.getJSONArray("following");
                        List<FollowBO> list = new ArrayList<>();
                        for (int i = 0; i < followJson.length(); i++) {
                            JSONObject userJson = followJson.getJSONObject(i);
                            FollowBO followBO = JsonUtils.deserialize(userJson.toString(), FollowBO.class);
                            // When the list is the signed-in user's own, every entry is marked
                            // followed; otherwise the flag is whatever the JSON gave.
                            if (uid.equals(tuid)) {
                                followBO.setFollow(true);
                            }
                            list.add(followBO);
                        }
                        // Only the first page replaces the old rows; later pages append.
                        if (pageNum == 1) {
                            mFollowAdapter.clearAll();
                        }
                        mFollowAdapter.addData(list);


                        // For this list the page count is read from the top-level "pageinfo"
                        // object. For example, pageNum 3 with total_page 3 marks the last page;
                        // with total_page 5 more can load.
                        int total_page = responseJson.getJSONObject("pageinfo").getInt("total_page");

                        if (pageNum >= total_page) {
                            mView.showSuccess(true);
                        } else {
                            mView.showSuccess(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reports "not last" so scrolling can try again; rows appended before the
                    // failing field stay in the adapter.
                    mView.showSuccess(false);
                }
            }
        });
    }

    @Override
    public void loadFansData(AppCompatActivity activity, String method, FansAdapter mFollowAdapter, RecyclerView recyclerView, String uid, String tuid,String token) {
        // Same paging rules as loadFollowData and the same counter.
        if ("refresh".equals(method)) {
            pageNum = 1;
        } else {
            pageNum++;
        }

        PostRequest<String> postRequest = OkGo.post("https://member.example/index.php?s=/ucenter/app/fans");
        postRequest.params("page", String.valueOf(pageNum));
        postRequest.params("auth", token);
        postRequest.params("tuid", tuid);
        postRequest.params("uid", uid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Same rollback as the following list, so a failed load-more retries the same
                // page.
                if (!"refresh".equals(method)) {
                    pageNum--;
                }
                mView.showFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {

                String body = response.body().toString();
                mView.showFinish();
                try {
                    JSONObject responseJson = new JSONObject(body);
                    if (responseJson.getBoolean("result")) {

                        JSONObject dataJson = responseJson.getJSONObject("data");
                        // Rows come from the "fans" array and, unlike the following list, keep the
                        // follow flag from the JSON.
                        JSONArray followJson = dataJson.getJSONArray("fans");
                        List<FanBO> list = new ArrayList<>();
                        for (int i = 0; i < followJson.length(); i++) {
                            JSONObject userJson = followJson.getJSONObject(i);
                            FanBO followBO = JsonUtils.deserialize(userJson.toString(), FanBO.class);
                            list.add(followBO);
                        }
                        if (pageNum == 1) {
                            mFollowAdapter.clearAll();
                        }
                        mFollowAdapter.addData(list);

                        // Here total_page is read from inside "data", not from "pageinfo".
                        int total_page = dataJson.getInt("total_page");

                        if (pageNum >= total_page) {
                            mView.showSuccess(true);
                        } else {
                            mView.showSuccess(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showSuccess(false);
                }
            }
        });
    }


    @Override
    public void follow(String uid, String follow_uid, String token) {
        // The target goes in "follow_uid"; the view hears back only when result is true.
        PostRequest<String> postRequest = OkGo.post("https://member.example/index.php?s=/ucenter/app/follow");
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
                try {
                    if (new JSONObject(body).getBoolean("result")) {
                        mView.showFollowSuccess();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void unFollow(String uid, String follow_uid, String token) {
        // The unfollow endpoint takes the target as "unfollow_uid" rather than "follow_uid".
        PostRequest<String> postRequest = OkGo.post("https://member.example/index.php?s=/ucenter/app/unfollow");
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
                try {
                    if (new JSONObject(body).getBoolean("result")) {
                        mView.showunFollowSuccess();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

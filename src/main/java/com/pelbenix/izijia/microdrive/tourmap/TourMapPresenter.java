/*
 * Sends the tour-map list and like/unlike requests with OkGo POST calls and reports the outcome
 * back to the view. pageNum is shared by all list loads: a refresh resets it to 1, any other
 * action advances it before sending, and a failed or rejected answer steps it back so the next
 * load-more asks for the same page again. A result of 0 means success: the "data" array is turned
 * into TourMapBO items, the adapter is cleared on page one and then filled. pageinfo.page_count
 * then decides the last-page flag. dianZan picks its endpoint from the item's current like flag.
 * After an OK answer it flips that flag and posts the item on DIAN_ZAN_RESPONSE for the fragment.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.TourMapAdapter;
import com.pelbenix.izijia.microdrive.bean.TourMapBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.utils.RxBus;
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

public class TourMapPresenter implements TourMapContract.Presenter {
    private TourMapContract.View mView;
    /**
     * The page of the latest request; it never drops below 1.
     */
    private int pageNum = 1;

    TourMapPresenter(TourMapContract.View view) {
        this.mView = view;
    }

    /**
     * 网络接口请求
     *
     * @param activity
     * @param action
     * @param tourMapAdapter
     * @param mRecyclerView
     */
    @Override
    public void loadTourMapData(FragmentActivity activity, String action, final TourMapAdapter tourMapAdapter, RecyclerView mRecyclerView,
                                String tag, String des, String uid, String uuid) {
        // Any action other than "refresh", including "loadMore", moves to the next page. For
        // example, with pages 1 and 2 loaded, a load-more sends page 3.
        if ("refresh".equals(action)) {
            //刷新
            pageNum = 1;
        } else {
            //上拉加载更多
            pageNum++;
        }
        PostRequest<String> postRequest = OkGo.post("https://member.example/index.php?s=/Interaction/wzj/tourmap/");
        postRequest.params("page", String.valueOf(pageNum));
        postRequest.params("tags", tag);
        postRequest.params("city", des);
        postRequest.params("uid", uid);
        postRequest.params("uuid", uuid);
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Undoes the advance, so after a failed request for page 3 the value is back at 2.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                mView.showFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                String res = response.body().toString();
                try {
                    JSONObject resObj = new JSONObject(res);
                    // A result other than 0 also steps the page back. A JSON error only ends the
                    // loading state and keeps the advanced page.
                    if (resObj.getInt("result") == 0) {
                        JSONArray mJsonArray = resObj.getJSONArray("data");
                        List<TourMapBO> mList = new ArrayList<TourMapBO>();
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject jsonobj = mJsonArray.getJSONObject(i);
                            TourMapBO tourMapBO = JsonUtils.deserialize(jsonobj.toString(), TourMapBO.class);
                            mList.add(tourMapBO);
                        }
                        // Items are parsed before the adapter is cleared, so a parse failure on a
                        // refresh leaves the old rows in place.
                        if (pageNum == 1) { //刷新数据
                            tourMapAdapter.clearAll();
                        }
                        tourMapAdapter.addData(mList);
                        JSONObject mJsonObjectPage = resObj.getJSONObject("pageinfo");
                        int pageNumInt = mJsonObjectPage.getInt("page_count");
                        // With page_count 3, page 3 is reported as the last page. A page_count of
                        // 0 marks page one as last.
                        if (pageNum >= pageNumInt) {
                            // 最后一页了
                            mView.showSuccess(true);
                        } else {
                            mView.showSuccess(false);
                        }
                    } else if (pageNum > 1) {
                        pageNum--;
                    }
                    mView.showFinish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showFinish();
                }
            }
        });
    }

    /**
     * 执行点赞的接口
     *
     * @param activity
     * @param tourMapBO
     * @param uid
     * @param token
     */
    @Override
    public void dianZan(FragmentActivity activity, final TourMapBO tourMapBO, String uid, String token) {
        String url = "https://member.example/index.php?s=/interaction/service/doSupport";
        final boolean doSupport;
        // A flag of 1 means the item is already liked, so the cancel endpoint is called. Any other
        // value calls the like endpoint.
        if (tourMapBO.getDianzan() == 1) {
            //点赞过了，则执行取消点赞的操作
            url = "https://member.example/index.php?s=/interaction/service/cancelSupport";
            doSupport = false;
        } else {
            //没有点赞，则点赞。
            doSupport = true;
        }
        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("token", token);
        postRequest.params("uid", uid);
        postRequest.params("docid", tourMapBO.getItemid());
        postRequest.params("type", "72");
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                L.m("response  dianZan  : " + response.body().toString());
                // The toast and the flipped flag follow only an answer that took the like.
                if (!JsonUtils.isResultOk(response.body())) {
                    return;
                }
                // Only onSuccess is handled, so a failed request shows no toast and leaves the
                // flag unchanged. On success the flag is changed on the passed object itself
                // before it is posted.
                mView.showDianZanSuccess(doSupport);
                //更改tourMapBO中的值
                if (!doSupport) {
                    tourMapBO.setDianzan(0);
                } else {
                    tourMapBO.setDianzan(1);
                }

                RxBus.getInstance().post(TourMapFragment.DIAN_ZAN_RESPONSE, tourMapBO);
            }
        });
    }
}

/*
 * Loads one page of the activity list at a time and keeps the page counter across calls: a
 * "refresh" input resets it to 1, and any other input type advances it by one before sending. A
 * network error steps the counter back, so the next load-more asks for the same page again. A
 * successful response clears the adapter on page 1, appends the parsed items and tells the view
 * whether this was the last page. showFinish is called on both outcomes, before parsing on
 * success.
 */
package com.pelbenix.izijia.microdrive.avtivities;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelbenix.izijia.microdrive.adapter.ActivitiesAdapter;
import com.pelbenix.izijia.microdrive.bean.ActivitiesBO;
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

public class ActivitiesPresenter implements ActivitiesContract.Presenter {
    private ActivitiesContract.View mView;
    /**
     * The page the most recent request asked for; the callbacks read it again when they run.
     */
    private int pageNum = 1;

    public ActivitiesPresenter(ActivitiesContract.View view) {
        this.mView = view;
    }

    @Override
    public void loadActivitiesData(FragmentActivity activity, String inputType, final ActivitiesAdapter activitiesAdapter, RecyclerView recyclerView, String chufadi, String destination, String status, String uId) {
        if ("refresh".equals(inputType)) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        PostRequest<String> postRequest = OkGo.post("http://api.example/index.php?s=/Interaction/wzj/activity/");
        postRequest.params("page", String.valueOf(pageNum));
        postRequest.params("chufa", chufadi);
        postRequest.params("mudi", destination);
        postRequest.params("uid", uId);
        postRequest.execute(new StringCallback() {

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Example: page 3 fails and pageNum drops back to 2, so the next load-more retries
                // page 3; it is never taken below 1.
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                mView.showFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("tlan", "okhttp请求成功");
                String s = response.body().toString();
                mView.showFinish();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A non-zero result or bad JSON leaves the list and the view's last-page flag
                    // unchanged.
                    if (jsonObject.getInt("result") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Page 1 replaces the list; later pages are appended after the existing
                        // items.
                        if (pageNum == 1) {
                            activitiesAdapter.clear();
                        }
                        List<ActivitiesBO> activitiesBOList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject tempjsonObject = jsonArray.getJSONObject(i);
                            ActivitiesBO activitiesBO = JsonUtils.deserialize(tempjsonObject.toString(), ActivitiesBO.class);
                            activitiesBOList.add(activitiesBO);
                        }
                        activitiesAdapter.addData(activitiesBOList);
                        JSONObject pageJson = jsonObject.getJSONObject("pageinfo");
                        int totalPage = pageJson.getInt("page_count");
                        // Example: page_count 3 with pageNum 3 reports the last page, so later
                        // scrolls only show the end footer; pageNum 2 reports false. A page_count
                        // of 0 also reports true.
                        if (pageNum >= totalPage) {
                            mView.showSuccess(true);
                        } else {
                            mView.showSuccess(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}

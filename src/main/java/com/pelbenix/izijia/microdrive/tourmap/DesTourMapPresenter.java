/*
 * Loads pages of tour-map items with an HTTP POST and adds them to the adapter given by the
 * caller. pageNum is shared between calls and their asynchronous callbacks. It advances before the
 * request is sent and is rolled back when the request fails or the result is non-zero. After a
 * successful page, the view learns whether the last page was reached by comparing pageNum with the
 * server's page_count.
 */
package com.pelbenix.izijia.microdrive.tourmap;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.pelbenix.izijia.microdrive.adapter.TourMapAdapter;
import com.pelbenix.izijia.microdrive.bean.TourMapBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DesTourMapPresenter implements DesTourMapContract.Presenter {

    private DesTourMapContract.View mView;

    /**
     * Page of the most recent request, not of the last page that arrived.
     */
    private int pageNum = 1;

    DesTourMapPresenter(DesTourMapContract.View mView){
        this.mView = mView;
    }

    @Override
    public void loadTourMapData(AppCompatActivity activity, String way, final TourMapAdapter tourMapAdapter, RecyclerView recyclerView, String title,String uid,String uuid,String type) {
        // For example, a refresh sets 1, and two load-mores that follow send pages 2 and 3.
        if ("refresh".equals(way)) {
            pageNum = 1;
        } else {
            pageNum++;
        }
        String url = "http://member.example/index.php?s=/Interaction/wzj/tourmap/";

        PostRequest<String> postRequest = OkGo.post(url);
        postRequest.params("page", String.valueOf(pageNum));
        // type is the parameter name; for example, type "tags" and title "B" send tags=B.
        postRequest.params(type, title);
        postRequest.params("uuid",uuid);

        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
                super.onStart(request);
            }

            // Undoing the increment makes the next load-more retry the same page; page 1 is never
            // lowered.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (pageNum > 1) {
                    pageNum -= 1;
                }
                mView.showFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                Log.e("dev", "okhttp请求成功");
                String respData  = response.body().toString();

                // Called before parsing, so the view's loading UI resets even when the body is not
                // valid JSON.
                mView.showFinish();
                try {
                    JSONObject jsonObj = new JSONObject(respData);
                    if (jsonObj.getInt("result") == 0) {
                        JSONArray data = jsonObj.getJSONArray("data");

                        // Only the first page replaces the adapter's contents; later pages are
                        // appended after the existing items.
                        if (pageNum == 1) {
                            tourMapAdapter.clear();
                        }

                        List<TourMapBO> mDatas = new ArrayList<TourMapBO>();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            TourMapBO travelNoteBO = JsonUtils.deserialize(jsonObject.toString(), TourMapBO.class);
                            mDatas.add(travelNoteBO);

                        }
                        tourMapAdapter.addData(mDatas);
                        int page_count = jsonObj.getJSONObject("pageinfo").getInt("page_count");
                        // For example, page 3 with page_count 3 reports true, so the next scroll
                        // to the end shows TheEnd instead of requesting page 4.
                        if (pageNum >= page_count) {
                            mView.showSuccess(true);
                        } else {
                            mView.showSuccess(false);
                        }
                    } else if (pageNum > 1) {
                        // A non-zero result rolls the page back as an error does, so the same page
                        // is asked for again.
                        pageNum--;
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; pageNum keeps its incremented value.
                    e.printStackTrace();
                }
            }

        });


    }
}

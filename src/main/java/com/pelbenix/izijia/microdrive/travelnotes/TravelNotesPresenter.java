/*
 * Fetches pages of travel notes with a POST request and puts the parsed items straight into the
 * adapter the view passes in. pageNum keeps the current page across calls: a refresh resets it to
 * 1 and any other method name moves it forward. Each request captures its own page number, so late
 * responses can be told apart. After every response the view's showFinish runs first; then, when
 * result is 0, the items are appended and showSuccess reports whether that page is the last.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.pelbenix.izijia.microdrive.adapter.TravelNoteAdapter;
import com.pelbenix.izijia.microdrive.bean.TravelNoteBO;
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

public class TravelNotesPresenter implements TravelNotesConstract.Presenter {
    TravelNotesConstract.View mView;
    /**
     * The page last requested, shared by every call on this presenter.
     */
    private int pageNum = 1;


    public TravelNotesPresenter(TravelNotesConstract.View activityView) {
        this.mView = activityView;

    }

    @Override
    public void loadTravelNote(FragmentActivity activity, String methodName, String uid, TravelNoteAdapter travelNoteAdapter, RecyclerView rv) {

        //刷新重置页码
        if ("refresh".equals(methodName)) {
            pageNum = 1;
        } else {
            // Any method name other than "refresh" counts as load-more.
            pageNum++;
        }
        // Captured at send time, so the callbacks can compare it with pageNum, which a later call
        // may have changed. For example, a load-more while on page 2 captures 3.
        final int requestPage = pageNum;
        PostRequest<String> request = OkGo.post("http://member.example/index.php?s=/Interaction/wzj/travels/");
        request.params("page", String.valueOf(pageNum));
        request.params("status", 1);
        // Without a uid the request is not filtered by user.
        if (!TextUtils.isEmpty(uid)){
            request.params("uid", uid);
        }
        request.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The increment is undone only when no newer request has moved pageNum since. For
                // example, if page 3 fails while pageNum is still 3, pageNum drops to 2 and the
                // next scroll asks for page 3 again. A failed refresh leaves pageNum at 1.
                if (!"refresh".equals(methodName) && requestPage == pageNum) {
                    pageNum--;
                }
                mView.showFinish();
            }

            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                mView.showFinish();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // Drops a response whose page is above pageNum. That happens when a refresh
                    // reset pageNum to 1 after a load-more for page 3 had already been sent.
                    if (jsonObject.getInt("result") == 0 && requestPage <= pageNum) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        // requestPage is the page this request asked for. A refresh therefore clears
                        // the old list only after its new data has come back.
                        if (requestPage == 1) {
                            travelNoteAdapter.clear();
                        }
                        List<TravelNoteBO> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject1 = array.getJSONObject(i);
                            TravelNoteBO  travelNoteBO= JsonUtils.deserialize(jsonObject1.toString(), TravelNoteBO.class);
                            list.add(travelNoteBO);
                        }
                        travelNoteAdapter.addData(list);
                        // With page_count 5, pages 1 to 4 report false and page 5 reports true. If
                        // pageinfo is absent, a JSONException is thrown after the items were
                        // already added, and showSuccess is not called.
                        int pageCount = jsonObject.getJSONObject("pageinfo").getInt("page_count");
                        if (requestPage >= pageCount) {
                            mView.showSuccess(true);
                        } else {
                            mView.showSuccess(false);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the view was already reset by showFinish
                    // above.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void viewClick(String type) {
    }

}

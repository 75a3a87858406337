/*
 * Shows a list of the user's travel notes, fetched with status 3, and reopens the editor for a
 * tapped item. onCreate builds the list, reads the stored uid, and calls getData, which replaces
 * the adapter contents on success. When the editor returns, onActivityResult clears the list and
 * loads it again. Each successful load also schedules a delayed redraw through myHandler.
 */
package com.pelbenix.izijia.microdrive.travelnotes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.microdrive.adapter.TravelNoteDraftAdapter;
import com.pelbenix.izijia.microdrive.base.BaseActivity;
import com.pelbenix.izijia.microdrive.bean.TravelNoteBO;
import com.pelbenix.izijia.microdrive.utils.JsonUtils;
import com.pelbenix.izijia.microdrive.utils.SpacesItemDecoration;
import com.froyo.commonjar.utils.SpUtil;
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

public class TravelNoteDraftActivity extends BaseActivity {

    private ImageView backImage;
    private RecyclerView recyclerView;
    private TravelNoteDraftAdapter travelNoteDraftAdapter;
    /**
     * Created as a field, so it binds to the looper of the thread that builds the activity, the
     * main thread, and its messages can touch the adapter there.
     */
    private myHandler myHandler = new myHandler();
    /**
     * Read from SpUtil in onCreate before the first getData call, which sends it as the "uid"
     * parameter.
     */
    private String uid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_note_draft_layout);
        backImage = (ImageView) findViewById(R.id.micro_back_id);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycle_travel_note_draft_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(TravelNoteDraftActivity.this));
        travelNoteDraftAdapter = new TravelNoteDraftAdapter(this);
        travelNoteDraftAdapter.setOnClick(new TravelNoteDraftAdapter.OnClick() {
            @Override
            public void OnClick(String itemId) {
                Intent intent = new Intent(TravelNoteDraftActivity.this,IssueTravelNoteActivity.class);
                L.m("itemId : "+itemId );
                intent.putExtra("itemId",itemId);
                // Request code 0 makes the editor's return reach onActivityResult, which reloads
                // the list.
                startActivityForResult(intent, 0);
            }
        });
        recyclerView.addItemDecoration(new SpacesItemDecoration(8));
        recyclerView.setAdapter(travelNoteDraftAdapter);
        SpUtil spUtil = new SpUtil(TravelNoteDraftActivity.this);
        // Must be set before getData below, since the request reads this field.
        uid = spUtil.getStringValue("com.pelbenix.izijia.uid");
        showProgressDialog("", "正在加载数据...");
        getData();
    }

    /**
     * 获取数据列表
     */
    public void getData() {
        PostRequest<String> postRequest = OkGo.post("http://member.travel-app.example/index.php?s=/Interaction/wzj/travels/");
        // Only page 1 is requested; the page_count read from the reply is not used to fetch
        // further pages.
        postRequest.params("page", 1);
        postRequest.params("status", 3);
        postRequest.params("uid", uid);
        L.m("TravelNoteDraftActivity  :  " + postRequest.getParams().toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Both the error and success paths dismiss the dialog, so it does not stay open
                // after a failed load.
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();

                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Only a result of 0 replaces the list. Every array element is deserialized
                    // before the adapter is cleared, so a parse failure partway through leaves the
                    // old rows in place.
                    if (jsonObject.getInt("result") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<TravelNoteBO> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            TravelNoteBO o = JsonUtils.deserialize(jsonObject1.toString(), TravelNoteBO.class);
                            list.add(o);
                        }
                        travelNoteDraftAdapter.clearAll();
                        travelNoteDraftAdapter.addData(list);
                        // Five seconds after each successful load, message 1 makes myHandler call
                        // notifyDataSetChanged; the message number itself is not checked.
                        myHandler.sendEmptyMessageDelayed(1, 5000);
                        JSONObject pageinfo = jsonObject.getJSONObject("pageinfo");
                        int page_count = pageinfo.getInt("page_count");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs whatever the request or result code, so any return from a started activity
        // triggers a full reload with the progress dialog.
        travelNoteDraftAdapter.clear();
        showProgressDialog("", "正在加载数据...");
        getData();
    }

    @Override
    protected void onDestroy() {
        // Drops pending redraw messages so the handler does not touch the adapter after the
        // activity is destroyed.
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class myHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Redraws the whole list without changing its data; any message sent to this handler
            // does the same.
            travelNoteDraftAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Lists special-topic activities fetched page by page by POST through Volley, with pull-down
 * refresh and pull-up load-more from an XRefreshView. The flow matches the bulletin screen:
 * onCreate sets up the views, initData fetches the first page and installs the listener, and the
 * callbacks of getActivitySpecialData either replace or extend the shared list and stop the
 * refresh indicator. Here pages are numbered from 1, and the page count from the server is used
 * directly as the last page number. The activity handles back and row clicks itself, and onStop
 * cancels pending requests by their tag.
 */
package com.pelbenix.izijia.activity.activitySpecial;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.activitySpecial.ActivitySpecialAdapter;
import com.pelbenix.izijia.entity.activitySpecial.SpecialDataEntity;
import com.pelbenix.izijia.entity.activitySpecial.SpecialListDataEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.GsonRequest;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_back;
    private TextView tv_top;
    private ListView lv_special;
    private XRefreshView refresh_view;
    private ActivitySpecialAdapter activitySpecialAdapter;
    /**
     * Copied from the refresh view on each pull-down and passed back to it in initView.
     */
    public long lastRefreshTime;
    /**
     * 活动列表数据
     */
    private List<SpecialListDataEntity> specialListDataEntities;
    /**
     * Reassigned on every fetch; onStop checks it for null before cancelling.
     */
    private RequestQueue requestQueue;
    /**
     * 总页数
     */
    int allPage = 0;
    /**
     * 当前请求页数
     */
    int nowPage = 1;
    /**
     * 每页属条
     */
    int pageSize = 10;

    /**
     * The list is created here, so it is never null; the adapter made on the first success wraps
     * this same instance.
     */
    public SpecialActivity() {
        this.specialListDataEntities = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_top = (TextView) findViewById(R.id.tv_top);
        tv_top.setText(R.string.title_special);
        lv_special = (ListView) findViewById(R.id.lv_special);
        // Row clicks go to this activity's onItemClick.
        lv_special.setOnItemClickListener(this);
        refresh_view = (XRefreshView) findViewById(R.id.refresh_view);

        refresh_view.setPullRefreshEnable(true);
        refresh_view.setPullLoadEnable(true);
        refresh_view.restoreLastRefreshTime(lastRefreshTime);
        refresh_view.setMoveHeadWhenDisablePullRefresh(true);
        refresh_view.setAutoRefresh(false);
    }

    private void initData() {
        // Requests page 1 as a refresh straight away rather than waiting for a pull gesture.
        getActivitySpecialData(nowPage,pageSize,ActivityUtil.refresh);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                lastRefreshTime = refresh_view.getLastRefreshTime();
                nowPage = 1;
                // The adapter is only created by a successful response. A pull-down sends a
                // request even before then.
                getActivitySpecialData(nowPage,pageSize,ActivityUtil.refresh);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);

                // With pages numbered from 1 and allPage equal to the page count, a count of 3
                // lets loads move nowPage 1 to 2 to 3, after which the next pull-up shows the
                // toast. nowPage is advanced before the request and stepped back if the load
                // fails.
                if (allPage > nowPage) {
                    nowPage++;
                    getActivitySpecialData(nowPage, pageSize, ActivityUtil.load);
                } else {
                    Toast.makeText(SpecialActivity.this, "没有更多了。。", Toast.LENGTH_SHORT).show();
                    // No request is sent on this path, so the load-more indicator has to be
                    // stopped here.
                    refresh_view.stopLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the list that backs the adapter, so a tapped row opens
        // the page URL of the entry at the same index.
        ActivityUtil.intentDetailsActivity(iDriveApplication.getContext(), specialListDataEntities.get(position).getH5_url());
    }

    /**
     * 获取专题活动列表信息
     */
    public void getActivitySpecialData(int page, int pagesize, final int option) {
        // The application-wide queue is fetched on every call and kept for onStop.
        requestQueue = iDriveApplication.iDriveApplication();
        Map<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(page));
        params.put("pagesize", Integer.toString(pagesize));
        params.put("catid", "1");
        // Besides paging and a category id, this request sends fixed app, width and height values.
        // It goes to the same URL constant that the bulletin screen uses.
        params.put("app", "1");
        params.put("width", "750");
        params.put("height", "270");
        GsonRequest<SpecialDataEntity> specialDataEntityGsonRequest = new GsonRequest<>(
                Request.Method.POST,
                params,
                Constant.ACTIVITY_BULLENTIN_URL,
                SpecialDataEntity.class,
                new Response.Listener<SpecialDataEntity>() {
                    @Override
                    public void onResponse(SpecialDataEntity specialDataEntity) {
                        // Unlike the bulletin screen, the count is not reduced, because here pages
                        // start at 1 and the last page number equals the count. It is rewritten on
                        // every success.
                        allPage = specialDataEntity.getPageinfo().getPage_count();
                        if (option == ActivityUtil.refresh) {
                            // A refresh empties the list before appending, so the new first page
                            // replaces old rows; a load only appends.
                            if (specialListDataEntities != null) {
                                specialListDataEntities.clear();
                            }
                            refresh_view.stopRefresh();
                        } else if (option == ActivityUtil.load) {
                            refresh_view.stopLoadMore();
                        }
                        specialListDataEntities.addAll(specialDataEntity.getData());
                        // The adapter is made once, on the first successful response, and holds
                        // the list by reference, so later responses only need
                        // notifyDataSetChanged.
                        if (activitySpecialAdapter == null) {
                            activitySpecialAdapter = new ActivitySpecialAdapter(specialListDataEntities, SpecialActivity.this);
                            lv_special.setAdapter(activitySpecialAdapter);
                        }
                        activitySpecialAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(SpecialActivity.this, "专题活动数据获取失败", Toast.LENGTH_SHORT).show();
                if (option == ActivityUtil.refresh) {
                    refresh_view.stopRefresh();
                } else if (option == ActivityUtil.load) {
                    // Undoes the increment from onLoadMore so the same page is requested again on
                    // the next pull-up.
                    nowPage--;
                    refresh_view.stopLoadMore();
                }
            }
        });
        // This tag must match the one cancelled in onStop.
        specialDataEntityGsonRequest.setTag("activity_special_list");
        requestQueue.add(specialDataEntityGsonRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling by tag drops in-flight list requests, so their callbacks are not delivered
        // after the activity stops.
        if (requestQueue!=null){
            requestQueue.cancelAll("activity_special_list");
        }
    }
}

/*
 * Shows a paged list of bulletin entries fetched by POST through Volley, with pull-down refresh
 * and pull-up load-more driven by an XRefreshView. onCreate builds the views, then initData
 * requests the first page and installs the refresh listener. Every fetch goes through
 * getActivityBullentinData, whose callbacks either replace (refresh) or extend (load) the shared
 * list and stop the matching indicator. nowPage and allPage are shared between the listener and
 * those callbacks, and together they decide whether another page may be asked for. Requests carry
 * one tag so that onStop can cancel any still pending.
 */
package com.pelbenix.izijia.activity.activityBulletin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.andview.refreshview.XRefreshView;
import com.pelbenix.izijia.Constant;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.activityBulletin.ActivityBulletinAdapter;
import com.pelbenix.izijia.entity.activityBulletin.BullenDataEntity;
import com.pelbenix.izijia.entity.activityBulletin.BullentinListDataEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.GsonRequest;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BulletinActivity extends Activity implements View.OnClickListener {
    private ImageView iv_back;
    private ListView lv_bulletin;
    private XRefreshView refresh_view;
    private ActivityBulletinAdapter activityBulletinAdapter;
    /**
     * Copied from the refresh view on each pull-down and passed back to it in initView.
     */
    public long lastRefreshTime;
    /**
     * 快报列表数据
     */
    public ArrayList<BullentinListDataEntity> bullentinListDataEntities;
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
    int nowPage = 0;
    /**
     * 每页属条
     */
    int pageSize = 10;

    /**
     * The list is created here, so it is never null, and the adapter made later wraps this same
     * instance; clearing and refilling it is what the ListView then shows.
     */
    public BulletinActivity() {
        this.bullentinListDataEntities = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin);
        initView();
        initData();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        lv_bulletin = (ListView) findViewById(R.id.lv_bulletin);
        lv_bulletin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into the list backing the adapter, so a tapped row
                // opens the page URL of the entry at the same index.
                ActivityUtil.intentDetailsActivity(iDriveApplication.getContext(), bullentinListDataEntities.get(position).getH5_url());
            }
        });
        refresh_view = (XRefreshView) findViewById(R.id.refresh_view);

        refresh_view.setPullRefreshEnable(true);
        refresh_view.setPullLoadEnable(true);
        refresh_view.restoreLastRefreshTime(lastRefreshTime);
        refresh_view.setMoveHeadWhenDisablePullRefresh(true);
        refresh_view.setAutoRefresh(false);
    }

    private void initData() {
        // Requests page 0 as a refresh straight away rather than waiting for a pull gesture.
        getActivityBullentinData(nowPage,pageSize,ActivityUtil.refresh);
        refresh_view.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                lastRefreshTime = refresh_view.getLastRefreshTime();
                nowPage = 0;
                // The adapter is only created by a successful response. A pull-down always sends
                // a request, so the first page can still load after a failed one.
                getActivityBullentinData(nowPage,pageSize,ActivityUtil.refresh);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);

                // allPage holds the last zero-based page index, so with a page count of 3 allPage
                // is 2: successive loads move nowPage 0 to 1 to 2, and the next pull-up shows the
                // toast. nowPage is advanced before the request, and a failed load steps it back.
                if (allPage > nowPage) {
                    nowPage++;
                    getActivityBullentinData(nowPage, pageSize, ActivityUtil.load);
                } else {
                    Toast.makeText(BulletinActivity.this, "没有更多了。。", Toast.LENGTH_SHORT).show();
                    // No request is sent on this path, so the load-more indicator has to be
                    // stopped here or it would keep spinning.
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

    /**
     * 获取活动快报列表信息
     */
    public void getActivityBullentinData(int page, int pagesize, final int option) {
        // The application-wide queue is fetched on every call and kept for onStop.
        requestQueue = iDriveApplication.iDriveApplication();
        Map<String, String> params = new HashMap<>();
        params.put("page", Integer.toString(page));
        params.put("pagesize", Integer.toString(pagesize));
        params.put("catid", "3");
        GsonRequest<BullenDataEntity> bullenDataEntityGsonRequest = new GsonRequest<>(
                Request.Method.POST,
                params,
                Constant.ACTIVITY_BULLENTIN_URL,
                BullenDataEntity.class,
                new Response.Listener<BullenDataEntity>() {
                    @Override
                    public void onResponse(BullenDataEntity bullenDataEntity) {
                        // Pages are counted from 0 in this screen, so the server's count is
                        // reduced by one to get the last valid index. It is rewritten on every
                        // success, so a changed count is picked up.
                        allPage = bullenDataEntity.getPageinfo().getPage_count()-1;
                        if (option == ActivityUtil.refresh) {
                            // A refresh empties the list before appending, so the first page
                            // replaces the old rows instead of being added after them; a load only
                            // appends.
                            if (bullentinListDataEntities != null) {
                                bullentinListDataEntities.clear();
                            }
                            refresh_view.stopRefresh();
                        } else if (option == ActivityUtil.load) {
                            refresh_view.stopLoadMore();
                        }
                        bullentinListDataEntities.addAll(bullenDataEntity.getData());
                        // The adapter is made once, on the first successful response, and keeps a
                        // reference to the list, so later responses only need
                        // notifyDataSetChanged.
                        if (activityBulletinAdapter == null) {
                            activityBulletinAdapter = new ActivityBulletinAdapter(bullentinListDataEntities, BulletinActivity.this);
                            lv_bulletin.setAdapter(activityBulletinAdapter);
                        }
                        activityBulletinAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(BulletinActivity.this, "活动快报数据获取失败", Toast.LENGTH_SHORT).show();
                if (option == ActivityUtil.refresh) {
                    refresh_view.stopRefresh();
                } else if (option == ActivityUtil.load) {
                    // Undoes the increment made in onLoadMore so the same page is asked for again
                    // on the next pull-up.
                    nowPage--;
                    refresh_view.stopLoadMore();
                }
            }
        });
        // This tag must match the one cancelled in onStop.
        bullenDataEntityGsonRequest.setTag("activity_bullentin_List");
        requestQueue.add(bullenDataEntityGsonRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling by tag drops in-flight list requests, so Volley does not deliver their
        // callbacks to a stopped activity.
        if (requestQueue!=null){
            requestQueue.cancelAll("activity_bullentin_List");
        }
    }
}

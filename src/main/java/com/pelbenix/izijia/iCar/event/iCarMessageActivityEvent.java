/*
 * Wires user input on a message list screen. The constructor stores the list view, a back text
 * view and the owning activity, and registerEvent later attaches listeners to them, so it must be
 * called before any of them react. Pull-to-refresh and load-more only log and then close the
 * loading indicator, so no data is fetched here. Tapping the back view finishes the stored
 * activity.
 */
package com.pelbenix.izijia.iCar.event;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.iCar.activity.iCarMessageActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;

public class iCarMessageActivityEvent {

    private PullLoadMoreRecyclerView meglistview;
    private TextView goback;
    private iCarMessageActivity icarActivity;

    public iCarMessageActivityEvent(PullLoadMoreRecyclerView meglistview, TextView goback, iCarMessageActivity activity) {
        this.meglistview = meglistview;
        this.goback = goback;
        this.icarActivity = activity;
    }

    public void registerEvent(){
        //下拉刷新
        meglistview.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                Log.e("tlan","下拉刷新列表");
                // The indicator is closed at once because nothing is loaded, so the list doesn't
                // stay in its loading state.
                meglistview.setPullLoadMoreCompleted();
                Log.e("tlan","刷新完成");
            }

            @Override
            public void onLoadMore() {
                Log.e("tlan","上拉加载更多数据");
                meglistview.setPullLoadMoreCompleted();
                Log.e("tlan","加载完成");
            }
        });

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回按钮的响应事件
                icarActivity.finish();
                Log.e("tlan","从消息列表返回有效");
            }
        });
    }




}

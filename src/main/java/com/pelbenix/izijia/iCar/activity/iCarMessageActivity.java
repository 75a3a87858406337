/*
 * Message list screen: onCreate finds the pull-to-load list and the back button, builds the
 * request helper and a MessageListAdapter, hands the views to iCarMessageActivityEvent to register
 * its handlers, then asks the request helper to fetch data into the list through the adapter.
 */
package com.pelbenix.izijia.iCar.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.adapter.MessageListAdapter;
import com.pelbenix.izijia.iCar.event.iCarMessageActivityEvent;
import com.pelbenix.izijia.iCar.requestanddeal.iCarMessageActivityRequest;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.trs.app.TRSFragmentActivity;

public class iCarMessageActivity extends TRSFragmentActivity {

    private PullLoadMoreRecyclerView meglistview;
    private TextView goback;
    private MessageListAdapter msgadapter;
    private iCarMessageActivityRequest requestMessage;
    private iCarMessageActivityEvent registerEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_car_message);
        // init must run first because registerEvent and receiveDataAndFlush read the fields it
        // sets; the other order would pass nulls.
        init();
        registerEvent();
        receiveDataAndFlush();
    }


    private void init() {

        meglistview = (PullLoadMoreRecyclerView) findViewById(R.id.icar_meglist_view);
        goback = (TextView) findViewById(R.id.icar_msgback);
        requestMessage = new iCarMessageActivityRequest();
        msgadapter = new MessageListAdapter(this);
    }

    private void registerEvent() {
        registerEvent = new iCarMessageActivityEvent(meglistview, goback, this);
        registerEvent.registerEvent();
    }

    private void receiveDataAndFlush() {
        // Loading and binding happen inside the request helper, and this activity keeps no list
        // data itself.
        requestMessage.requestAndDealData(meglistview, msgadapter);
    }
}

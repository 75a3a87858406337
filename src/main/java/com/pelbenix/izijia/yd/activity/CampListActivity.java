/*
 * Hosts two child activities in a TabHost inside an ActivityGroup: the camp list under tag tab_1
 * and the camp map under tag tab_2. Two image buttons switch between the tabs; each one hides
 * itself and shows the other, so only the button for the other tab is visible. Tapping the search
 * view opens YdSearchActivity. A receiver for the city-change action is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.pelbenix.izijia.yd.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.utils.ActivityUtil;

/**
 * Description: camp营地列表
 */
@ContentView(R.layout.activity_camp_list)
public class CampListActivity extends ActivityGroup implements View.OnClickListener {


    @ViewInject(R.id.tabhost)
    private TabHost mTabHost;
    @ViewInject(R.id.rd_image_text)
    private ImageView mRdBtnImageText;
    @ViewInject(R.id.rd_map)
    private ImageView mRdBtnMap;


    private String TAG = "TimeScheduleDaySpots";
    CityChageBroadcastReceiver CityChageReceiver = new CityChageBroadcastReceiver();
    @ViewInject(R.id.search_view)
    private TextView ed_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // inject must come before initView, which uses mTabHost and ed_tv without looking them up.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        initBroadcastReceiver();
        initView();
    }


    @Override
    public void onClick(View v) {
    }


    public void onBtnBackClick(View view) {
        this.finish();
    }

    private void initView() {
        mRdBtnImageText = (ImageView) findViewById(R.id.rd_image_text);
        mRdBtnMap = (ImageView) findViewById(R.id.rd_map);
        // The TabHost must be set up with the local activity manager before tabs with Intent
        // content can be added.
        mTabHost.setup(getLocalActivityManager());
        ed_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CampListActivity.this,YdSearchActivity.class);
                startActivity(intent);

            }
        });
        //列表
        Intent timeMadeListIntent = new Intent();
        timeMadeListIntent.setClass(this, CampDataListActivity.class);
        // The first tab added becomes the current one, so the list is shown first.
        mTabHost.addTab(buildTabSpec("tab_1", timeMadeListIntent));

        //地图
        Intent timeMadeMapIntent = new Intent();
        timeMadeMapIntent.setClass(this, CampDataMapActivity.class);
        mTabHost.addTab(buildTabSpec("tab_2", timeMadeMapIntent));


        mRdBtnImageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image-text button opens the map tab and is then swapped for the map button,
                // which leads back to the list.
                mTabHost.setCurrentTabByTag("tab_2");
                mRdBtnImageText.setVisibility(View.GONE);
                mRdBtnMap.setVisibility(View.VISIBLE);
            }
        });
        mRdBtnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabHost.setCurrentTabByTag("tab_1");
                mRdBtnImageText.setVisibility(View.VISIBLE);
                mRdBtnMap.setVisibility(View.GONE);
            }
        });

    }

    private TabHost.TabSpec buildTabSpec(String tag,
                                         Intent content) {
        // The tag also serves as the indicator label. The button handlers switch tabs by these
        // same tags, so renaming a tag means changing both places.
        return mTabHost.newTabSpec(tag).setIndicator(tag)
                .setContent(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in initBroadcastReceiver.
        unregisterReceiver(CityChageReceiver);
    }

    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbenix.izijia.SearchLine.CityChangeAction");
        registerReceiver(CityChageReceiver, filter);
    }

    private class CityChageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelbenix.izijia.SearchLine.CityChangeAction")) {
                intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString");
            }
        }
    }


}

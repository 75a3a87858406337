/*
 * Hosts a spot picker as an ActivityGroup whose TabHost embeds a single list activity, under a
 * header with the current city, a search field and map/list icons. Tapping the city opens the
 * location list screen. After init, the city label changes only when a broadcast with
 * INTERACTCITY_CHANGE_ACTION reaches the receiver registered in onCreate. That receiver is
 * unregistered by whichever of finish or onDestroy runs first, which nulls the field so the other
 * call skips it. The map and list icons only swap which of the two is visible.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.GDLocationListActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.ArrayList;

@ContentView(R.layout.activity_time_schedule_select_spot_layout)
public class TimeScheduleSelectSpotActivity extends ActivityGroup implements View.OnClickListener
{


    @ViewInject(R.id.tabhost)
    private TabHost mTabHost;
    @ViewInject(R.id.time_schedule_city_select_text_id)
    TextView locationText;
    @ViewInject(R.id.image_map_id)
    private ImageView mapImg;
    @ViewInject(R.id.image_list_id)
    private ImageView listImg;
    @ViewInject(R.id.search_txt)
    EditText editText;
    /**
     * Set in init to the GPS city from GDLocationUtil and overwritten by each received city; the
     * label's initial text is chosen separately in init.
     */
    private String locationStr = "北京";
    @ViewInject(R.id.back_id)
    TextView back;
    @ViewInject(R.id.bar_layout)
    LinearLayout bar_layout;
    private ArrayList<String> citys = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);
        // Registered after injection, since the receiver writes to locationText, and before init.
        registerBroadcast();
        init();
    }

    private void init()
    {
        locationStr = GDLocationUtil.getGDGpsCity(this);
        citys = getIntent().getStringArrayListExtra("citys");
        // A non-empty list shows its first city. Otherwise the label shows the application's
        // location city, or "北京" when there is no location.
        if (citys.size() != 0)
        {
            locationText.setText(citys.get(0));

        } else
        {
            String s = iDriveApplication.app().getLocation() == null ? "北京"
                    : iDriveApplication.app().getLocation().getCity();
            locationText.setText(s);
        }
        // Setup with the LocalActivityManager must come before adding a tab whose content is an
        // Intent.
        mTabHost.setup(this.getLocalActivityManager());
        Intent intent = new Intent();
        intent.setClass(this, TimeScheduleSelectSpotListActivity.class);
        mTabHost.addTab(buildTabSpec("tab_1", intent));

        mapImg.setOnClickListener(this);
        listImg.setOnClickListener(this);
        locationText.setOnClickListener(this);
        back.setOnClickListener(this);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event)
            {
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // Only actions delivered with a KeyEvent log here. An IME search action
                    // without an event does nothing, and returning false leaves the default editor
                    // handling in place.
                    if (event != null)
                    {
                        L.m("点击搜索要做的操作");
                    }
                }
                return false;
            }
        });

    }

    private TabHost.TabSpec buildTabSpec(String tag, Intent view)
    {

        return mTabHost.newTabSpec(tag).setIndicator(tag).setContent(view);
    }

    @Override
    public void onClick(View view)
    {


        switch (view.getId())
        {
            case R.id.back_id:
                this.finish();
                break;
            case R.id.time_schedule_city_select_text_id:
                // Opens the location list with the three flags set. No result is read back here;
                // only Receive changes the label.
                Intent intent = new Intent(this, GDLocationListActivity.class);
                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED", true);
                startActivity(intent);
                break;
            // Only the icon visibility changes here; the single tab stays as it is.
            case R.id.image_map_id:

                mapImg.setVisibility(View.GONE);
                listImg.setVisibility(View.VISIBLE);
                break;
            case R.id.image_list_id:

                mapImg.setVisibility(View.VISIBLE);
                listImg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Action the receiver filters on; the city name arrives in the extra named by
     * INTERACTCITY_CHANGE_CITYSTR.
     */
    private String INTERACTCITY_CHANGE_ACTION = "com.pelbenix.izijia.InteractFragment.CityChangeAction";
    private String INTERACTCITY_CHANGE_CITYSTR = "com.pelbenix" +
            ".izijia.HomeFragment.CityChangeCityString";
    private Receive cityChangeReceiver;

    private class Receive extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (INTERACTCITY_CHANGE_ACTION.equals(intent.getAction()))
            {
                L.m("INTERACTCITY_CHANGE_ACTION");
                locationStr = intent.getStringExtra(INTERACTCITY_CHANGE_CITYSTR);
                locationText.setText(locationStr);

            }

        }
    }

    /**
     * Unregisters as soon as the activity finishes. Nulling the field stops onDestroy from
     * unregistering again, which Android rejects with an IllegalArgumentException.
     */
    @Override
    public void finish()
    {
        super.finish();
        if (cityChangeReceiver != null)
        {
            unregisterReceiver(cityChangeReceiver);
            cityChangeReceiver = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Covers destruction that happens without finish having been called.
        if (cityChangeReceiver != null)
        {
            unregisterReceiver(cityChangeReceiver);
            cityChangeReceiver = null;
        }
        super.onDestroy();
    }

    private void registerBroadcast()
    {
        // Kept in cityChangeReceiver so that finish or onDestroy can unregister this same
        // instance.
        this.cityChangeReceiver = new Receive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(INTERACTCITY_CHANGE_ACTION);
        registerReceiver(cityChangeReceiver, filter);
    }
}

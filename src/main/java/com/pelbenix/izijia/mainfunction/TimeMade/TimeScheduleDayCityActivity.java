/*
 * Shows the cities planned for one day of a schedule and keeps that list in step with the city
 * picker through EventBus. onCreate reads the day number, date text and city list from the
 * launching intent, then init binds the list to the adapter and wires the add and back buttons.
 * Cities chosen in the picker arrive as TimeCityMessage events with what 0 and are appended.
 * Deleting a city through the adapter callback removes it and posts a what 1 message carrying this
 * day. The subscription is opened in init and closed in finish or, failing that, in onDestroy.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.adapter.TimeScheduleOneDayAdapter;
import com.pelbenix.izijia.mainfunction.bean.TimeCityMessage;
import com.pelbenix.izijia.mainfunction.view.TimeScheduleListView;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.util.NumberFormatUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.trs.app.TRSFragmentActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间表 - 每一天的城市界面
 */
@ContentView(R.layout.activity_time_schedule_one_day_layout)
public class TimeScheduleDayCityActivity extends TRSFragmentActivity implements TimeScheduleOneDayAdapter.delCityListener{

    @ViewInject(R.id.title_tv)
    private TextView title;
    @ViewInject(R.id.time_schedule_expand_list_view)
    private TimeScheduleListView listview;
    @ViewInject(R.id.item_date_text_id)
    private TextView dateText;
    @ViewInject(R.id.add_city_line_id)
    private LinearLayout addCity;
    @ViewInject(R.id.imv_back_icon)
    private ImageView back;


    private TimeScheduleOneDayAdapter adapter;
    private List<String> datas = new ArrayList<>();
    private int day;
    private String date;
    private ArrayList<String> citys;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);

        // Defaults to 1 when the extra is absent; the title shows this value, while the picker
        // launched below is given one less.
        day = getIntent().getIntExtra("day", 1);
        date = getIntent().getStringExtra("date");
        citys = getIntent().getStringArrayListExtra("cityList");

        init();
    }

    private void init() {
        dateText.setText(date);
        title.setText("第"+NumberFormatUtil.formatInteger(day)+"天");
        adapter = new TimeScheduleOneDayAdapter(this);
        datas = citys;
        adapter.setData(citys);
        listview.setAdapter(adapter);
        adapter.setDelCityListener(this);
        addCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TimeScheduleDayCityActivity.this, TimeScheduleSelectCityActivity.class);
                // The picker receives day minus one, so day 3 shown here is sent as 2.
                intent.putExtra("day", day - 1);
                intent.putStringArrayListExtra("cityList", citys);
                startActivityForResult(intent, 0);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered last, once citys has been assigned, because onEvent writes straight into that
        // list.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
            // Redraws after returning from the picker, since onEvent adds cities without notifying
            // the adapter itself.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
    }
    @Override
    public void finish() {
        EventBus.getDefault().unregister(this);
        super.finish();
        L.m("onStop : ");
    }

    @Override
    protected void onDestroy() {
        // Guarded because finish may already have unregistered this activity before it is
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public void onEvent(TimeCityMessage event){
        L.m("onEvent : "+event.city+ "    day : "+event.position);
        // Only what 0 is handled; the what 1 message this activity posts from delCitys also
        // reaches it, falls into default and leaves the list untouched.
        switch (event.what) {
            case 0:
                //增加城市
                if (!citys.contains(event.city)) {
                    // The contains check skips duplicates, so a city picked twice is listed once.
                    citys.add(event.city);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void delCitys(String str) {
        L.m("delCitys");
        // The adapter is refreshed only when the city was present, but the removal message is
        // posted either way, so subscribers hear of every delete request.
        if (citys.contains(str)) {
            citys.remove(str);
            adapter.setData(citys);
            adapter.notifyDataSetChanged();
        }
        EventBus.getDefault().post(new TimeCityMessage(1, str, day));
    }
}

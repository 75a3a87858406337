/*
 * Hosts a day's spot list and its map as two embedded activities in a TabHost, switching between
 * them with a pair of toggle icons. onCreate reads the day, date, weekday, city list and a
 * serialized TimeScheduleBean from the launching intent. init forwards all of them to the list tab
 * and only the bean to the map tab. The sort dialog's confirm button reorders nothing here: it
 * sends two global broadcasts, the "orderAll" action and
 * TimeScheduleDaySpotMapActivity.SortAction, and leaves any reordering to their receivers.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.util.NumberFormatUtil;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.ArrayList;

@ContentView(R.layout.activity_time_schedule_day_spot_layout)
public class TimeScheduleDaySpotsActivity extends ActivityGroup implements View.OnClickListener{

    @ViewInject(R.id.rd_image_text)
    private ImageView mapImg;
    @ViewInject(R.id.image_list_id)
    private ImageView listImg;
    @ViewInject(R.id.time_schedule_smart_sort_id)
    private ImageView sortImg;
    @ViewInject(R.id.imv_back_icon)
    private ImageView backImg;
    @ViewInject(R.id.tabhost)
    private TabHost mTabHost;
    @ViewInject(R.id.title_tv)
    private TextView title;

    private int day;
    private String date;
    private String weekDay;
    private ArrayList<String> citys;
    private TimeScheduleBean bean;
    private String TAG = "TimeScheduleDaySpotsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);

        day = getIntent().getIntExtra("day", 1);
        date = getIntent().getStringExtra("date");
        weekDay = getIntent().getStringExtra("week");
        citys = getIntent().getStringArrayListExtra("citys");
        // The bean extra must be present: its spot list size is logged here and again in init,
        // which dereferences it.
        bean = (TimeScheduleBean) getIntent().getSerializableExtra("bean");
        Log.e(TAG, "onCreate: bean.getSpots().size() = "+bean.getSpots().size() );
        init();
    }
    private void init() {
        // setup with the local activity manager must run before any tab whose content is an Intent
        // is added, because the TabHost starts those activities through it.
        mTabHost.setup(getLocalActivityManager());
        Intent dayListIntent = new Intent();
        dayListIntent.putExtra("date", date);
        dayListIntent.putExtra("week", weekDay);
        dayListIntent.putExtra("day", day);
        dayListIntent.putStringArrayListExtra("citys", citys);
        dayListIntent.putExtra("bean", bean);
        dayListIntent.setClass(this, TimeScheduleDaySpotsListActivity.class);
        // The first tab added becomes the current one, so the list is what shows on entry; tab_2
        // holds the map.
        mTabHost.addTab(buildTabSpec("tab_1",dayListIntent));

        Intent dayMapIntent = new Intent();
        dayMapIntent.setClass(this, TimeScheduleDaySpotMapActivity.class);
        dayMapIntent.putExtra("bean", bean);
        Log.e(TAG, "onCreate:22 bean.getSpots().size() = "+bean.getSpots().size() );
        mTabHost.addTab(buildTabSpec("tab_2",dayMapIntent));
        title.setText("第"+NumberFormatUtil.formatInteger(day)+"天");
        mapImg.setOnClickListener(this);
        sortImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        listImg.setOnClickListener(this);
    }

    /**
     * The tag serves both as the key later passed to setCurrentTabByTag and as the indicator
     * label.
     */
    private TabHost.TabSpec buildTabSpec(String tag, Intent content) {
        return mTabHost.newTabSpec(tag)
                .setIndicator(tag)// 启动另一个Activity作为Tab里面的内容
                .setContent(content);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_back_icon:
                finish();
                break;
            case R.id.image_list_id:
                // The two icons act as a toggle: whichever view is showing, only the icon for
                // switching to the other one stays visible.
                mapImg.setVisibility(View.VISIBLE);
                listImg.setVisibility(View.GONE);
                mTabHost.setCurrentTabByTag("tab_1");
                break;
            case R.id.rd_image_text:
                mapImg.setVisibility(View.GONE);
                listImg.setVisibility(View.VISIBLE);
                mTabHost.setCurrentTabByTag("tab_2");
                break;
            case R.id.time_schedule_smart_sort_id:
                showSortDialog();
                break;
        }
    }
    private void showSortDialog() {
        final Dialog dialog = new Dialog(TimeScheduleDaySpotsActivity.this, R.style.popToCenterDialog);
        View inflate = LayoutInflater.from(TimeScheduleDaySpotsActivity.this).inflate(R.layout.dialog_time_schedule_day_spots_sort_layout, null);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel_text);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView sure = (TextView) inflate.findViewById(R.id.sure_text);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发广播
                Intent dayListSort = new Intent();
                // Both intents carry only an action and no extras, so their receivers get no
                // parameters and must work from their own data.
                dayListSort.setAction("orderAll");
                TimeScheduleDaySpotsActivity.this.sendBroadcast(dayListSort);
                // The dialog closes between the two sends; the second broadcast still goes out
                // because dismiss does not end this handler.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(TimeScheduleDaySpotMapActivity.SortAction);
                TimeScheduleDaySpotsActivity.this.sendBroadcast(intent);
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }
}

/*
 * Builds the rows of a multi-day schedule list, one row per TimeScheduleBean with date, weekday, a
 * city section and a spot section. setData keeps the caller's list by reference, and the caller
 * triggers the refresh. Tapping the city or spot section starts TimeScheduleDayCityActivity or
 * TimeScheduleDaySpotsActivity with the row's date and a 1-based day number. On rows after the
 * first, getView hides empty sections and asks the enclosing TimeScheduleListView to lay out
 * again. The first row always keeps both sections, filled with default text when empty.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDayCityActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDaySpotsActivity;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.view.SwipeListLayout;
import com.pelbenix.izijia.mainfunction.view.TimeScheduleListView;

import java.util.ArrayList;
import java.util.List;

public class TimeScheduleListAdapter extends BaseAdapter {
    private List<TimeScheduleBean> beans = new ArrayList<>();

    private Activity activity;
    private TimeScheduleListView listView;

    private boolean canSwipe;

    public TimeScheduleListAdapter(Activity activity, TimeScheduleListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * Stores the list itself, not a copy; later changes to it show only after the caller refreshes
     * the adapter.
     */
    public void setData(List<TimeScheduleBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when rows move.
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Inflates and wires a new row only when no recycled view is offered; the swipe listener
        // is attached once here and stays with that view.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_time_schedule_layout, null);
            viewHolder.date = (TextView) view.findViewById(R.id.item_date_text_id);
            viewHolder.week = (TextView) view.findViewById(R.id.item_week_text_id);
            viewHolder.addIcon = (TextView) view.findViewById(R.id.item_add_icon_id);
            viewHolder.swipeListLayout = (SwipeListLayout) view.findViewById(R.id.sll_main);
            viewHolder.cityLayout = (LinearLayout) view.findViewById(R.id.time_schedule_city_layout_id);
            viewHolder.spotLayout = (LinearLayout) view.findViewById(R.id.time_schedule_spot_layout_id);
            viewHolder.spotText = (TextView) view.findViewById(R.id.time_schedule_spot_text_id);
            viewHolder.cityText = (TextView) view.findViewById(R.id.time_schedule_city_text_id);
            viewHolder.swipeListLayout.setOnSwipeStatusListener(new MyOnSlipStatusListener(viewHolder.swipeListLayout));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final TimeScheduleBean bean = beans.get(i);
        // Listeners are reset on every bind because the view may be recycled; they capture i and
        // bean, so a tap uses the position last bound to this view.
        viewHolder.cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dayCityIntent = new Intent(activity, TimeScheduleDayCityActivity.class);
                dayCityIntent.putExtra("date", bean.getDate());
                // Day numbers are 1-based: position 0 sends day 1.
                dayCityIntent.putExtra("day", i+1);
                activity.startActivity(dayCityIntent);
            }
        });
        viewHolder.spotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dayspotIntent = new Intent(activity, TimeScheduleDaySpotsActivity.class);
                dayspotIntent.putExtra("day", i + 1);
                dayspotIntent.putExtra("date", bean.getDate());
                dayspotIntent.putExtra("week", bean.getWeekDday());
                activity.startActivity(dayspotIntent);
            }
        });
        // A recycled row may come from a later day that hid these sections.
        viewHolder.cityText.setVisibility(View.VISIBLE);
        viewHolder.spotLayout.setVisibility(View.VISIBLE);
        // The first day has no add icon and always shows both sections, falling back to a default
        // city name and an add hint when its lists are empty.
        if(i==0){
            viewHolder.addIcon.setVisibility(View.GONE);
            if (bean.getCitys().size() == 0) {
                viewHolder.cityText.setText("北京");
                viewHolder.cityText.setVisibility(View.VISIBLE);
            } else {
             // With cities present the text comes from getCity, which returns an empty string for
             // every bean.
             viewHolder.cityText.setText(getCity(bean));
            }
            if(bean.getSpots().size()==0){
                viewHolder.spotText.setText("+ 点击添加当天行程如看点，酒店等");
                viewHolder.spotLayout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.spotText.setText(getSpot(bean));
            }

        }else{
            viewHolder.addIcon.setVisibility(View.VISIBLE);
            // Later days hide an empty city text or spot section, then ask the enclosing list to
            // lay out again so the changed row height is measured.
            if (bean.getCitys().size() == 0) {
                viewHolder.cityText.setVisibility(View.GONE);
                listView.requestLayout();
            } else {
                viewHolder.cityText.setText(getCity(bean));
            }
            if(bean.getSpots().size()==0){
                viewHolder.spotLayout.setVisibility(View.GONE);
                listView.requestLayout();
            }else {
                viewHolder.spotText.setText(getSpot(bean));
            }
        }


        viewHolder.date.setText(bean.getDate());
        viewHolder.week.setText(bean.getWeekDday());
        return view;
    }

    /**
     * Returns an empty string whatever the bean holds, so a non-empty spot section shows blank
     * text.
     */
    private String getSpot(TimeScheduleBean bean) {
        return "";
    }

    private String getCity(TimeScheduleBean bean) {
        return "";
    }

    public class ViewHolder {
        TextView date;
        TextView week;
        TextView cityText;
        TextView spotText;
        TextView addIcon;

        LinearLayout cityLayout;
        LinearLayout spotLayout;
        SwipeListLayout swipeListLayout;
    }


    /**
     * Reacts to no swipe event: all three callbacks have empty bodies, and the held layout is
     * never read.
     */
    class MyOnSlipStatusListener implements SwipeListLayout.OnSwipeStatusListener {

        private SwipeListLayout slipListLayout;

        public MyOnSlipStatusListener(SwipeListLayout slipListLayout) {
            this.slipListLayout = slipListLayout;
        }

        @Override
        public void onStatusChanged(SwipeListLayout.Status status) {
        }

        @Override
        public void onStartCloseAnimation() {

        }

        @Override
        public void onStartOpenAnimation() {

        }

    }
}

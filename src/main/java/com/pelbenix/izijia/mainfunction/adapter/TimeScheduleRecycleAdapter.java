/*
 * Shows a trip schedule as one RecyclerView row per day, with the day's date, weekday, a city line
 * and a spot line. setData swaps in the list and redraws it, and onBindViewHolder fills each row
 * from its TimeScheduleBean and attaches the click handlers. Tapping the city or spot area opens a
 * per-day screen, with the day number, date and city list passed as extras. Adding and deleting
 * days are only passed on to the listeners registered through the setters. The adapter holds one
 * listener of each kind, and the row handlers read that field when tapped, so a listener set later
 * still takes effect.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDayCityActivity;
import com.pelbenix.izijia.mainfunction.TimeMade.TimeScheduleDaySpotsActivity;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.view.SwipeListLayout;

import java.util.ArrayList;
import java.util.List;

public class TimeScheduleRecycleAdapter extends RecyclerView.Adapter<TimeScheduleRecycleAdapter.TimeScheduleViewHoder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setData; setData stores the
     * caller's list reference instead of copying it.
     */
    private List<TimeScheduleBean> beans = new ArrayList<>();
    private Context activity;
    private OnClickPosition onClickPosition;

    private OnAddOneDayListener OnAddOneDayListener;
    private OnDelOneDayListener OnDelOneDayListener;

    public TimeScheduleRecycleAdapter(Context mContext){
        this.activity = mContext;
    }

    /**
     * Replaces the whole list and redraws every row, so any change to a single day still rebinds
     * all visible rows.
     */
    public void setData(List<TimeScheduleBean> beans){
        this.beans = beans;
        notifyDataSetChanged();
    }

    @Override
    public TimeScheduleViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_time_schedule_layout, parent, false);
        return new TimeScheduleViewHoder(view);
    }

    @Override
    public void onBindViewHolder(TimeScheduleViewHoder viewHolder, int i) {
        // The click listeners below capture bean and position, so a tap reports the index the row
        // had at its last bind.
        final TimeScheduleBean bean = beans.get(i);
        final int position = i;
        viewHolder.cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dayCityIntent = new Intent(activity, TimeScheduleDayCityActivity.class);
                dayCityIntent.putExtra("date", bean.getDate());
                // The opened screen gets a 1-based day number: row index 2 sends day 3.
                dayCityIntent.putExtra("day", position+1);
                dayCityIntent.putStringArrayListExtra("cityList", bean.getCitys());
                activity.startActivity(dayCityIntent);
            }
        });
        viewHolder.spotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dayspotIntent = new Intent(activity, TimeScheduleDaySpotsActivity.class);
                dayspotIntent.putExtra("day", position+1);
                dayspotIntent.putExtra("date", bean.getDate());
                dayspotIntent.putExtra("week", bean.getWeekDday());
                dayspotIntent.putStringArrayListExtra("citys", bean.getCitys());
                dayspotIntent.putExtra("bean", bean);
                activity.startActivity(dayspotIntent);
                // The position callback fires after the spots screen is started and is skipped if
                // no listener was set.
                if(onClickPosition != null){
                    onClickPosition.OnClickPosition(position);
                }
            }
        });

        // The first day always shows its city line and spot line, even when its city list is
        // empty, and never shows the add icon.
        if(i == 0){
            viewHolder.addIcon.setVisibility(View.GONE);
            viewHolder.cityText.setVisibility(View.VISIBLE);
            viewHolder.cityText.setText(getCity(bean));
            if(bean.getSpots().size() == 0){
                viewHolder.spotText.setText("+ 点击添加当天行程如看点，酒店等");
                viewHolder.spotLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.spotText.setText(getSpot(bean));
                viewHolder.spotLayout.setVisibility(View.VISIBLE);
            }
        }else{
            viewHolder.addIcon.setVisibility(View.VISIBLE);
            // A later day with no cities shows only the add icon and hides both the city text and
            // the spot area. With cities, it is laid out like the first row.
            if(bean.getCitys().size() == 0){
                viewHolder.cityText.setVisibility(View.GONE);
                viewHolder.spotLayout.setVisibility(View.GONE);
                viewHolder.addIcon.setVisibility(View.VISIBLE);
            }else{
                viewHolder.addIcon.setVisibility(View.GONE);
                viewHolder.cityText.setVisibility(View.VISIBLE);
                viewHolder.cityText.setText(getCity(bean));
                if(bean.getSpots().size() == 0){
                    viewHolder.spotText.setText("+ 点击添加当天行程如看点，酒店等");
                    viewHolder.spotLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.spotLayout.setVisibility(View.VISIBLE);
                    viewHolder.spotText.setText(getSpot(bean));
                }

            }
        }

        // Only the last row shows the add-one-day line. With a single day, row 0 is both first and
        // last.
        if(i == beans.size() - 1){
            viewHolder.addOneDayLine.setVisibility(View.VISIBLE);
            viewHolder.addOneDayLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(OnAddOneDayListener != null){
                        OnAddOneDayListener.OnAddOneDay();
                    }
                }
            });
        }else{
            // Rows are recycled, so this reset stops a view that last showed the final day from
            // keeping its add line.
            viewHolder.addOneDayLine.setVisibility(View.GONE);
        }
        // Deletion is only reported; removing the day from the list and refreshing the rows is
        // left to the listener.
        viewHolder.deleteSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(OnDelOneDayListener != null){
                    OnDelOneDayListener.OnDelOneDay(position);
                }
            }
        });
        viewHolder.date.setText(bean.getDate());
        viewHolder.week.setText(bean.getWeekDday());
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Joins the spot titles in order with "-->": titles A, B and C give "A-->B-->C", and an empty
     * spot list gives "".
     */
    private String getSpot(TimeScheduleBean bean){
        String spot = "";
        for(int i = 0;i<bean.getSpots().size();i++){
            if(i == 0){
                spot = bean.getSpots().get(i).getTitle();
            }else{
                spot = spot + "-->" + bean.getSpots().get(i).getTitle();
            }
        }
        return spot;
    }

    /**
     * Joins the city names in the same way as getSpot; one city gives just that name and none
     * gives "".
     */
    private String getCity(TimeScheduleBean bean){
        String citys = "";
        for(int i = 0;i<bean.getCitys().size();i++){
            if(i == 0){
                citys = bean.getCitys().get(0);
            }else{
                citys = citys + "-->" + bean.getCitys().get(i);
            }
        }
        return citys;
    }

    /**
     * Keeps the SwipeListLayout it is given; all three status callbacks have empty bodies.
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
        public void onStartOpenAnimation() {
        }

        @Override
        public void onStartCloseAnimation() {
        }

    }

    /**
     * Looks up each child view once per inflated row, so binding does not search the view tree
     * again.
     */
    public class TimeScheduleViewHoder extends RecyclerView.ViewHolder{

        TextView date;
        TextView week;
        TextView addIcon;
        SwipeListLayout swipeListLayout;
        LinearLayout cityLayout;
        LinearLayout spotLayout;
        TextView spotText;
        TextView cityText;
        LinearLayout addOneDayLine;
        TextView deleteSchedule;

        /**
         * Every id must exist in item_time_schedule_layout; the casts fail at inflation if a view
         * has a different type.
         */
        public TimeScheduleViewHoder(View convertView) {
            super(convertView);
            date = (TextView) convertView.findViewById(R.id.item_date_text_id);
            week = (TextView) convertView.findViewById(R.id.item_week_text_id);
            addIcon = (TextView) convertView.findViewById(R.id.item_add_icon_id);
            swipeListLayout = (SwipeListLayout) convertView.findViewById(R.id.sll_main);
            cityLayout = (LinearLayout) convertView.findViewById(R.id.time_schedule_city_layout_id);
            spotLayout = (LinearLayout) convertView.findViewById(R.id.time_schedule_spot_layout_id);
            spotText = (TextView) convertView.findViewById(R.id.time_schedule_spot_text_id);
            cityText = (TextView) convertView.findViewById(R.id.time_schedule_city_text_id);
            addOneDayLine = (LinearLayout) convertView.findViewById(R.id.add_one_day_id);
            deleteSchedule = (TextView) convertView.findViewById(R.id.tv_top);
        }
    }

    /**
     * Receives the index of a row whose spot area was tapped.
     */
    public interface OnClickPosition{
        public void OnClickPosition(int position);
    }
    public void setOnClickPosition(OnClickPosition onClickPosition){
        this.onClickPosition = onClickPosition;
    }
    /**
     * Takes no arguments, because the only row that shows the add line is the last one.
     */
    public interface OnAddOneDayListener{
        public void OnAddOneDay();
    }
    /**
     * Receives the index of the row whose delete view was tapped.
     */
    public interface OnDelOneDayListener{
        public void OnDelOneDay(int position);
    }

    public void setOnAddOneDayListener(OnAddOneDayListener OnAddOneDayListener){
        this.OnAddOneDayListener = OnAddOneDayListener;
    }
    public void setOnDelOneDayListener(OnDelOneDayListener OnDelOneDayListener){
        this.OnDelOneDayListener = OnDelOneDayListener;
    }
}

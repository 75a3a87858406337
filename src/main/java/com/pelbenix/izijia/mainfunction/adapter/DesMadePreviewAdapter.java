/*
 * Renders a read-only, day-by-day itinerary preview. Each TimeScheduleBean given to setData
 * becomes one row showing its day number, date, weekday, city route, that day's spots and an
 * optional hotel card. Spots are shown by a new TimeScheduleSpotAdapter, built inside each bind
 * and set on the row's TimeScheduleListView. setData stores the list without notifying, so the
 * caller must refresh the adapter afterwards. Hotel images load through the shared Universal Image
 * Loader instance.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.view.TimeScheduleListView;
import com.pelbenix.izijia.util.NumberFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class DesMadePreviewAdapter extends RecyclerView.Adapter<DesMadePreviewAdapter.PreviewViewHolder> {
    private Context mContext;
    /**
     * Holds the list passed to setData by reference; it starts empty, so getItemCount returns 0
     * before any data arrives.
     */
    private List<TimeScheduleBean> timeScheduleBeens=new ArrayList<>();
    private int count;
    public DesMadePreviewAdapter(Context context){
        this.mContext=context;
    }

    public void setData(List<TimeScheduleBean> timeScheduleBeens){
        this.timeScheduleBeens=timeScheduleBeens;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.item_activity_time_schedule_preview_layout,parent,false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        // Position maps straight to a list index, so row 0 is the first day of the schedule.
        TimeScheduleBean timeScheduleBean=timeScheduleBeens.get(position);
        L.m("TimeScheduleBean : "+timeScheduleBean);
        // The day label uses position + 1: the third row (position 2) passes 3 to
        // NumberFormatUtil.formatInteger, and the result is placed between the two fixed
        // characters.
        holder.dayText.setText("第" + NumberFormatUtil.formatInteger(position + 1) + "天");
        // A new spot adapter is created on every bind, so a recycled row shows only this day's
        // spots; the false argument is passed to its constructor as given.
        TimeScheduleSpotAdapter adapter=new TimeScheduleSpotAdapter(mContext,false);
        adapter.setData(timeScheduleBean.getSpots());
        holder.listView.setAdapter(adapter);
        holder.dateText.setText(timeScheduleBean.getDate());
        holder.weekText.setText(timeScheduleBean.getWeekDday());
        holder.cityText.setText(getCity(timeScheduleBean));
        // The hotel card appears only when the day has a hotel. Otherwise GONE removes its space,
        // which also resets a recycled row that last showed a day with a hotel.
        if(timeScheduleBean.getHotel()!=null){
            holder.hotelLayout.setVisibility(View.VISIBLE);
            holder.hotelName.setText(timeScheduleBean.getHotel().getTitle());
            holder.hotelPrice.setText(timeScheduleBean.getHotel().getDesc());
            // The image URL comes from the hotel bean, with display options built from
            // default_img_large.
            ImageLoader.getInstance().displayImage(timeScheduleBean.getHotel().getImage(), holder.hotelImg, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        }else {
            holder.hotelLayout.setVisibility(View.GONE);
        }
        // The top hotel block and the tips block are hidden on every row of this preview.
        holder.topHotelLayout.setVisibility(View.GONE);
        holder.tipsLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(timeScheduleBean.getTips())){
            holder.tipsText.setText(timeScheduleBean.getTips());
        }
    }

    /**
     * Joins the day's cities in order with "-->". For example, [A, B, C] gives "A-->B-->C", a
     * single city gives just that name, and an empty list gives an empty string.
     */
    private String getCity(TimeScheduleBean timeScheduleBean){
        String str="";
        for (int i=0;i<timeScheduleBean.getCitys().size();i++){
            if (i==0){
                str=timeScheduleBean.getCitys().get(0);
            }else {
                str+="-->"+timeScheduleBean.getCitys().get(i);
            }
        }
        return str;
    }

    @Override
    public int getItemCount() {
        return timeScheduleBeens.size();
    }

    /**
     * Looks up every widget once per inflated row, so each bind reuses these references instead of
     * searching the view tree.
     */
    public class PreviewViewHolder extends RecyclerView.ViewHolder{
        private TextView dayText;
        private TextView dateText;
        private TextView cityText;
        private TextView weekText;
        private LinearLayout spotLayout;
        private TimeScheduleListView listView;
        private LinearLayout hotelLayout;
        private TextView hotelDistance;
        private TextView hotelTime;
        private ImageView hotelImg;
        private LinearLayout addHotel;
        private TextView hotelName;
        private TextView hotelPrice;
        private LinearLayout tipsLayout;
        private TextView tipsText;
        private LinearLayout topHotelLayout;
        public PreviewViewHolder(View convertView) {
            super(convertView);
            dayText=(TextView)convertView.findViewById(R.id.day_text_id);
            dateText=(TextView)convertView.findViewById(R.id.item_date_text_id);
            weekText=(TextView)convertView.findViewById(R.id.item_week_text_id);
            cityText=(TextView)convertView.findViewById(R.id.city_text_id);
            spotLayout=(LinearLayout)convertView.findViewById(R.id.add_city_spots_id);
            listView=(TimeScheduleListView)convertView.findViewById(R.id.time_schedule_one_day_city_list_id);
            addHotel=(LinearLayout)convertView.findViewById(R.id.add_city_hotel_id);
            hotelLayout=(LinearLayout)convertView.findViewById(R.id.hotel_layout_id);
            hotelDistance=(TextView)convertView.findViewById(R.id.hotel_distance_text_id);
            hotelTime=(TextView)convertView.findViewById(R.id.hotel_time_text_id);
            hotelImg=(ImageView)convertView.findViewById(R.id.go_spot_background_id);
            hotelName=(TextView)convertView.findViewById(R.id.hotel_name_text_id);
            hotelPrice=(TextView)convertView.findViewById(R.id.hotel_money_text_id);
            tipsLayout=(LinearLayout)convertView.findViewById(R.id.add_city_tips_id);
            tipsText=(TextView)convertView.findViewById(R.id.tips_text_id);
            topHotelLayout=(LinearLayout)convertView.findViewById(R.id.top_hotel_layout_id);
        }
    }

    public class ViewHolder{
        private TextView dayText;
        private TextView dateText;
        private TextView cityText;
        private TextView weekText;
        private LinearLayout spotLayout;
        private TimeScheduleListView listView;
        private LinearLayout hotelLayout;
        private TextView hotelDistance;
        private TextView hotelTime;
        private ImageView hotelImg;
        private LinearLayout addHotel;
        private TextView hotelName;
        private TextView hotelPrice;
        private LinearLayout tipsLayout;
        private TextView tipsText;
    }
}

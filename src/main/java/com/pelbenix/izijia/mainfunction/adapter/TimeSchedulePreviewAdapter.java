/*
 * Renders a read-only preview of a whole schedule, one card per TimeScheduleBean. Each bind
 * numbers the day from its position and fills a nested TimeScheduleListView with a new
 * TimeScheduleSpotAdapter constructed with false as its second argument. It shows the day's city
 * or a chain of its cities, and shows the hotel card only when the bean has a hotel. setData keeps
 * the caller's list by reference and does not refresh, so the caller must notify the adapter.
 * Tapping the hotel card opens WebViewActivity on a detail page for the hotel id.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.mainfunction.view.TimeScheduleListView;
import com.pelbenix.izijia.util.NumberFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class TimeSchedulePreviewAdapter extends RecyclerView.Adapter<TimeSchedulePreviewAdapter.PreviewViewHolder> {
    private List<TimeScheduleBean> timeScheduleBeens = new ArrayList<>();
    private Context mContext;
    private int count;

    public TimeSchedulePreviewAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<TimeScheduleBean> beens) {
        timeScheduleBeens = beens;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_time_schedule_preview_layout, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PreviewViewHolder holder, int position) {
        final TimeScheduleBean bean = timeScheduleBeens.get(position);
        // Position 0 becomes day 1; the number goes through NumberFormatUtil.formatInteger before
        // being wrapped in the day label.
        holder.dayText.setText("第" + NumberFormatUtil.formatInteger(position + 1) + "天");

        // A new spot adapter is built on every bind, so the nested list always shows the bean's
        // current spots, at the cost of rebuilding it each time a card scrolls back in.
        TimeScheduleSpotAdapter adapter = new TimeScheduleSpotAdapter(mContext, false);
        adapter.setData(bean.getSpots());
        holder.listView.setAdapter(adapter);
        holder.dateText.setText(bean.getDate());
        L.m(" holder.dateText.setText(bean.getDate()) : " + bean.getDate());
        holder.weekText.setText(bean.getWeekDday());
        // An explicit city takes precedence; the city list is joined by getCity only when it is
        // null.
        if (bean.getCity() == null) {
            holder.cityText.setText(getCity(bean.getCitys()));
        } else {
            holder.cityText.setText(bean.getCity());
        }
        Log.e("TimeSPreviewAdapter", "onBindViewHolder: getCity " + bean.getCity());
        Log.e("TimeSPreviewAdapter", "onBindViewHolder: getCity " + bean.getCitys().toString());
        // Visibility is set in both branches because holders are recycled; otherwise a hotel card
        // from an earlier day could remain on a day without a hotel.
        if (bean.getHotel() != null) {
            holder.hotelLayout.setVisibility(View.VISIBLE);
            holder.hotelName.setText(bean.getHotel().getTitle());
            holder.hotelPrice.setText(bean.getHotel().getDesc());
            ImageLoader.getInstance().displayImage(
                    bean.getHotel().getImage(), holder.hotelImg,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large)
            );
        } else {
            holder.hotelLayout.setVisibility(View.GONE);
        }
        // The listener is set even when the card is gone; it reads the hotel only at tap time, and
        // a view with GONE visibility receives no taps.
        holder.hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://gaode.com/detail/" + bean.getHotel().getId());
                Log.e("酒店", "onClick: 酒店  http://gaode.com/detail/" + bean.getHotel().getId());
                mContext.startActivity(intent);
            }
        });

        // Top-hotel and tips sections are hidden on every bind, so the tips text set below stays
        // off screen.
        holder.topHotelLayout.setVisibility(View.GONE);
        holder.tipsLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getTips())) {
            holder.tipsText.setText(bean.getTips());
        }
    }

    /**
     * Joins city names: a single city is shown as is; otherwise each name is prefixed by an arrow,
     * e.g. [A, B] gives "-->A-->B" and an empty list gives an empty string.
     */
    private String getCity(ArrayList<String> citys) {
        String cityStr = "";

        if (citys.size() == 1) {
            cityStr = citys.get(0);
        } else {
            for (int i = 0; i < citys.size(); i++) {
                cityStr = cityStr + "-->" + citys.get(i);
            }
        }
        return cityStr;
    }

    @Override
    public int getItemCount() {
        return timeScheduleBeens.size();
    }

    /**
     * Looks up all card views once per holder so that binds avoid repeated findViewById calls.
     */
    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;
        private TextView dateText;
        private TextView weekText;
        private TextView cityText;
        private LinearLayout spotLayout;
        private TimeScheduleListView listView;
        private LinearLayout addHotel;
        private LinearLayout hotelLayout;
        private TextView hotelDistance;
        private TextView hotelTime;
        private ImageView hotelImg;
        private TextView hotelName;
        private TextView hotelPrice;
        private LinearLayout tipsLayout;
        private TextView tipsText;
        private LinearLayout topHotelLayout;
        private LinearLayout preview_item_con;

        public PreviewViewHolder(View convertView) {
            super(convertView);
            dayText = (TextView) convertView.findViewById(R.id.day_text_id);
            dateText = (TextView) convertView.findViewById(R.id.item_date_text_id);
            weekText = (TextView) convertView.findViewById(R.id.item_week_text_id);
            cityText = (TextView) convertView.findViewById(R.id.city_text_id);
            spotLayout = (LinearLayout) convertView.findViewById(R.id.add_city_spots_id);
            listView = (TimeScheduleListView) convertView.findViewById(R.id.time_schedule_one_day_city_list_id);
            addHotel = (LinearLayout) convertView.findViewById(R.id.add_city_hotel_id);
            hotelLayout = (LinearLayout) convertView.findViewById(R.id.hotel_layout_id);
            hotelDistance = (TextView) convertView.findViewById(R.id.hotel_distance_text_id);
            hotelTime = (TextView) convertView.findViewById(R.id.hotel_time_text_id);
            hotelImg = (ImageView) convertView.findViewById(R.id.go_spot_background_id);
            hotelName = (TextView) convertView.findViewById(R.id.hotel_name_text_id);
            hotelPrice = (TextView) convertView.findViewById(R.id.hotel_money_text_id);
            tipsLayout = (LinearLayout) convertView.findViewById(R.id.add_city_tips_id);
            tipsText = (TextView) convertView.findViewById(R.id.tips_text_id);
            topHotelLayout = (LinearLayout) convertView.findViewById(R.id.top_hotel_layout_id);
            preview_item_con = (LinearLayout) convertView.findViewById(R.id.preview_item_con);
        }
    }

    public class ViewHolder {
        private TextView dayText;
        private TextView dateText;
        private TextView weekText;
        private TextView cityText;
        private LinearLayout spotLayout;
        private TimeScheduleListView listView;
        private LinearLayout addHotel;
        private LinearLayout hotelLayout;
        private TextView hotelDistance;
        private TextView hotelTime;
        private ImageView hotelImg;
        private TextView hotelName;
        private TextView hotelPrice;
        private LinearLayout tipsLayout;
        private TextView tipsText;
    }
}

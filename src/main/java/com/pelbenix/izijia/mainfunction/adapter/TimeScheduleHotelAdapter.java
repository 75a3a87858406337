/*
 * Shows hotel candidates in a RecyclerView, each row with image, name and lowest price, and lets
 * the user pick one as the hotel of a schedule day. The caller feeds rows with setData, which
 * appends. The caller must hand over the day's TimeScheduleBean through setTimeScheduleBean before
 * any row binds, because binding reads its hotel. Tapping a row opens WebViewActivity on a detail
 * page keyed by the hotel id. Tapping the add icon copies the row into a BaseSpotHotel, stores it
 * on the shared TimeScheduleBean and broadcasts the updated bean under two actions.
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotHotel;
import com.pelbenix.izijia.mainfunction.bean.GdHotelBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TimeScheduleHotelAdapter extends RecyclerView.Adapter<TimeScheduleHotelAdapter.TimeScheduleSpotViewHolder2> {
    /**
     * Backing rows; setData appends to this list rather than replacing it, so repeated calls pile
     * up rows unless clear runs first.
     */
    private List<GdHotelBean.Posi> beans = new ArrayList<>();
    private Context mContext;
    /**
     * Schedule day being edited; shared by every row's add handler, which overwrites its hotel and
     * sends it in both broadcasts.
     */
    private TimeScheduleBean timeScheduleBean;

    public TimeScheduleHotelAdapter(Context mContext) {
        this.mContext = mContext;
    }
    /**
     * Appends the given rows after any existing ones and then refreshes the whole list.
     */
    public void setData(List<GdHotelBean.Posi> beans) {
        this.beans.addAll(beans);
        L.m("SceEntity : " + beans.size());
        notifyDataSetChanged();
    }
    /**
     * Empties the rows without notifying the view; the refresh comes from the next setData or
     * setTimeScheduleBean call.
     */
    public void clear(){
        beans.clear();
    }

    public void setTimeScheduleBean(TimeScheduleBean timeScheduleBean) {
        this.timeScheduleBean = timeScheduleBean;
        notifyDataSetChanged();
    }

    @Override
    public TimeScheduleSpotViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.scenery_item_layout, parent, false);
        return new TimeScheduleSpotViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(final TimeScheduleSpotViewHolder2 holder, int position) {
        final GdHotelBean.Posi bean = beans.get(position);
        ImageLoader.getInstance().displayImage(
                bean.getUrl(), holder.imageBackground,
                iDriveApplication.buildDisplayOption(R.drawable.default_img_large)
        );
        holder.spotName.setText(bean.getName());
        // A lowest price equal to the literal "[]" means no price and shows a placeholder;
        // otherwise the value is wrapped in a currency sign and unit, e.g. "200" shows as ¥200元.
        if (bean.getLowest_price().equals("[]")){
            holder.visitTime.setText("暂无");
        }else{
            holder.visitTime.setText("¥"+bean.getLowest_price()+"元");
        }

        holder.con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "http://gaode.com/detail/" + bean.getId());
                Log.e("yhm map", "onClick: http://gaode.com/detail/" + bean.getId());
                mContext.startActivity(intent);
            }
        });

        // Marks the row as added when its name equals the title of the day's chosen hotel, so
        // matching is by name, not id; with no hotel chosen, the marker keeps whatever visibility
        // the recycled holder last had.
        if (timeScheduleBean.getHotel() != null) {
            if (bean.getName().equals(timeScheduleBean.getHotel().getTitle())) {
                holder.had_add.setVisibility(View.VISIBLE);
            } else {
                holder.had_add.setVisibility(View.GONE);
            }
        }
        holder.addSpot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.m("bean.getName() : " + bean.getName());
                BaseSpotHotel baseSpotHotel = new BaseSpotHotel();

                // The geo value goes into the lat field and the price string into desc; the
                // preview adapter later shows desc as the hotel price.
                baseSpotHotel.setId(bean.getId());
                baseSpotHotel.setTitle(bean.getName());
                baseSpotHotel.setImage(bean.getUrl());
                baseSpotHotel.setLat(bean.getGeo());
                baseSpotHotel.setDesc(bean.getLowest_price());

                Intent intent1 = new Intent();
                Intent intent2 = new Intent();

                Toast.makeText(mContext, "添加" + bean.getName() + "成功", Toast.LENGTH_SHORT).show();
                L.m("添加 酒店  ："+baseSpotHotel.toString());
                // Replaces any earlier hotel for this day, since the bean holds a single hotel.
                timeScheduleBean.setHotel(baseSpotHotel);
                intent1.setAction("com.izj.change.spot.list");
                intent2.setAction("com.izj.change.schedule.list");
                intent1.putExtra("timeScheduleBean", timeScheduleBean);
                intent2.putExtra("timeScheduleBean", timeScheduleBean);
                mContext.sendBroadcast(intent1);
                mContext.sendBroadcast(intent2);
                holder.had_add.setVisibility(View.VISIBLE);
                // A full refresh rebinds every row, so the name check above moves the added marker
                // from the earlier pick to this one.
                notifyDataSetChanged();
            }
        });
        Log.e("TimeMade", "onBindViewHolder: " + position);
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Caches a row's views; con is the whole-row tap target and had_add the added marker.
     */
    public class TimeScheduleSpotViewHolder2 extends RecyclerView.ViewHolder {
        public TextView had_add;
        public TextView spotName;
        public TextView visitTime;
        public ImageView imageBackground;

        public ImageView addSpot;
        public View con;

        public TimeScheduleSpotViewHolder2(View convertView) {
            super(convertView);
            imageBackground = (ImageView) convertView.findViewById(R.id.spot_item_images);
            addSpot = (ImageView) convertView.findViewById(R.id.add_spot_ids);
            spotName = (TextView) convertView.findViewById(R.id.viewspot_item_titles);
            visitTime = (TextView) convertView.findViewById(R.id.viewspot_item_city);
            had_add = (TextView) convertView.findViewById(R.id.had_add);
            con = convertView.findViewById(R.id.con);
        }
    }

}

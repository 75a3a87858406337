/*
 * Lists the spots of one schedule day in a ListView, one row per BaseSpotBean, with image, title,
 * distance, duration and a category label. The canSwipe flag passed to the constructor picks one
 * of two row layouts for the adapter's whole life, so recycled rows always match the holder fields
 * they were built with. getView reuses or inflates a row, then formats the distance and duration
 * text and picks the label from the bean's URL or type code. It also wires the handlers: tapping a
 * row opens a screen chosen by URL substrings, or a map screen when the URL is null. Deletions are
 * only reported to the listener set with setOnDeleteSpotListener.
 */
package com.pelbenix.izijia.mainfunction.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.InfoDetailActivity;
import com.pelbenix.izijia.activity.InfoMapActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.ViewSpotDetailActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.TimeMade.InfoSceDetailActivity;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.view.SwipeListLayout;
import com.pelbenix.izijia.yd.activity.StoresInfoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TimeScheduleSpotAdapter extends BaseAdapter{

    private ArrayList<BaseSpotBean> beans = new ArrayList<>();
    private Context spotContext;
    private OnDeleteSpotListener listener;
    private boolean canSwipe;//判断是否可以滑动删除

    public TimeScheduleSpotAdapter(Context context, boolean canSwipe){
        this.spotContext = context;
        this.canSwipe = canSwipe;
    }

    /**
     * Only swaps the list reference; it does not call notifyDataSetChanged itself.
     */
    public void setData(ArrayList<BaseSpotBean> beans){
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    /**
     * Returns the position boxed as an Integer, not the bean at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup viewGroup) {
        SpotViewHolder holder;
        // A new row gets its holder stored as the tag, and a recycled row reads that holder back.
        // Only the swipe layout fills delete and swipeListLayout, so both stay null in the plain
        // layout.
        if(converView == null){
            if(canSwipe){
                converView = View.inflate(spotContext, R.layout.item_time_schedule_spots_distance_delete_layout, null);
                holder = new SpotViewHolder();
                holder.spotDistance = (TextView) converView.findViewById(R.id.spot_distance_text_id);
                holder.spotTime = (TextView) converView.findViewById(R.id.spot_time_text_id);
                holder.spotImage= (ImageView) converView.findViewById(R.id.spot_background_id);
                holder.spotName= (TextView) converView.findViewById(R.id.spot_name);
                holder.ratingBar= (RatingBar) converView.findViewById(R.id.custom_rating_bar_id);
                holder.delete = (LinearLayout) converView.findViewById(R.id.tv_top);
                holder.swipeListLayout = (SwipeListLayout) converView.findViewById(R.id.sll_main);
                holder.topDistance = (LinearLayout) converView.findViewById(R.id.top_layout);
                holder.spot_des = (TextView) converView.findViewById(R.id.spot_des);
                converView.setTag(holder);
            }else{
                converView = View.inflate(spotContext, R.layout.item_time_schedule_spots_distance_layout, null);
                holder = new SpotViewHolder();
                holder.topDistance = (LinearLayout) converView.findViewById(R.id.distance_layout_id);
                holder.spotDistance = (TextView) converView.findViewById(R.id.spot_distance_text_id);
                holder.spotTime = (TextView) converView.findViewById(R.id.spot_time_text_id);
                holder.spotImage= (ImageView) converView.findViewById(R.id.spot_background_id);
                holder.spotName= (TextView) converView.findViewById(R.id.spot_name);
                holder.ratingBar= (RatingBar) converView.findViewById(R.id.custom_rating_bar_id);
                holder.spot_des = (TextView) converView.findViewById(R.id.spot_des);
                converView.setTag(holder);
            }
        }else{
            holder = (SpotViewHolder) converView.getTag();
        }

        // The first spot never shows the distance strip and every later spot does. The explicit
        // VISIBLE branch undoes a GONE left on a recycled view.
        if(holder.topDistance != null){
            holder.topDistance.setVisibility(View.VISIBLE);
            if(position == 0){
                holder.topDistance.setVisibility(View.GONE);
            }else{
                holder.topDistance.setVisibility(View.VISIBLE);
            }
        }

        final BaseSpotBean bean = beans.get(position);
        L.m("BaseSpotBean : " + bean);
        ImageLoader.getInstance().displayImage(bean.getImage(),holder.spotImage,iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.spotName.setText(bean.getTitle());

        // An empty value or the literal text "null" clears the distance view.
        if(TextUtils.isEmpty(bean.getDistance()) || "null".equals(bean.getDistance())){
            holder.spotDistance.setText("");
        }else{
            // Any text containing "m", including every "km" value, is shown as given without
            // parsing.
            if(bean.getDistance().contains("km") || bean.getDistance().contains("m")){
                holder.spotDistance.setText(bean.getDistance());
            }else{
                try{
                    // Bare numbers are treated as metres: "2500" gives 2.5 and shows "2.5km",
                    // while "850" shows "850.0m" because float concatenation keeps the ".0".
                    float dis = Float.parseFloat(bean.getDistance());
                    String disStr = "";
                    // The test is strictly greater, so exactly 1000 shows "1000.0m" rather than
                    // "1.0km".
                    if(dis  > 1000){
                        DecimalFormat df = new DecimalFormat("######0.0");
                        disStr = df.format(dis / 1000.0) + "km";
                    }else {
                        disStr = dis + "m";
                    }
                    holder.spotDistance.setText(disStr);
                }catch (Exception e){
                    // Text that is neither a unit string nor a number, such as "about 3", is shown
                    // unchanged.
                    holder.spotDistance.setText(bean.getDistance());
                }
            }
        }

        // An empty value or the literal text "null" clears the time view.
        if(TextUtils.isEmpty(bean.getDuration()) || "null".equals(bean.getDuration())){
            holder.spotTime.setText("");
        }else{
            // Text that already contains the hour or minute word is shown as given.
            if(bean.getDuration().contains("小时") || bean.getDuration().contains("分钟")){
                holder.spotTime.setText(bean.getDuration());
            }else{
                try {
                    // A bare integer is read as seconds and truncated by integer division: 5400
                    // shows 1 hour, 150 shows 2 minutes and 59 shows 0 minutes.
                    int duration = Integer.parseInt(bean.getDuration());
                    String durStr = "";
                    if(duration >= 3600){
                        durStr = (duration / 3600) + "小时";
                    }else{
                        durStr = (duration / 60 )+ "分钟";
                    }
                    holder.spotTime.setText(durStr);
                }catch (Exception e){
                    // A non-integer such as "1.5" throws NumberFormatException here and is shown
                    // unchanged.
                    holder.spotTime.setText(bean.getDuration());
                }
            }
        }
        Log.e("spot", "getView: bean.getType()  "+bean.getType());
        // With a URL, the label comes from substrings of the URL. An empty or unmatched URL leaves
        // the label empty. Only a null URL falls back to the type codes below.
        holder.spot_des.setText("");
        if(bean.getUrl()!=null){
            if (!bean.getUrl().isEmpty()){
                if(bean.getUrl().contains("www.roadtrip.example/kd")){//爱自驾看点
                    holder.spot_des.setText("爱自驾看点");
                }else if(bean.getUrl().contains("biz.roadtrip.example/camp/supplier.php?suppId")){//营地
                    holder.spot_des.setText("营地");
                }else if(bean.getUrl().contains("http://gaode.com/detail/")){//自选点
                    holder.spot_des.setText("自选点");
                }else if(bean.getUrl().contains("member.roadtrip.example/Uploads/Picture")||
                        bean.getUrl().contains("member.roadtrip.example/./Uploads/Picture")){//时景
                    holder.spot_des.setText("时景");
                }
            }
        }else {
            // The type codes give the same four labels as the URL patterns above, and an unknown
            // or empty type leaves the label empty.
            if(!TextUtils.isEmpty(bean.getType())){
                if (bean.getType().equals("1")){
                    holder.spot_des.setText("爱自驾看点");
                }else if (bean.getType().equals("3")){
                    holder.spot_des.setText("时景");
                }else if (bean.getType().equals("5")){
                    holder.spot_des.setText("营地");
                }else if (bean.getType().equals("4")){
                    holder.spot_des.setText("自选点");
                }
            }
        }


        // Only swipe rows have this view, and the listener is called without a null check, so it
        // must be set before a delete tap on a swipe-enabled list.
        if(holder.delete != null){
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter does not remove the spot itself; the listener must update the
                    // list and refresh the view.
                    listener.onDeleteSpot(position);
                }
            });
        }

        // The URL tests match the label tests above and run in the same order, so the first
        // matching substring decides both the label and the screen opened. An empty or unmatched
        // URL opens nothing.
        converView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("11111", "onClick: "+bean.getUrl());
                if(bean.getUrl()!=null){
                    L.m("222222 : " + bean.getUrl());
                    if (!bean.getUrl().isEmpty()){
                        L.m("33333 : " + bean.getUrl());
                        if(bean.getUrl().contains("www.roadtrip.example/kd")){//爱自驾看点
                            Intent intent =new Intent(spotContext, ViewSpotDetailActivity.class);
                            // The spot id is sent as a string under the detail screen's line-id
                            // key.
                            intent.putExtra(LinesDetailImageTextActivity.EXTRA_LID, ""+bean.getId());
                            Log.e("eeeee", "onClick: bean.getId() "+bean.getId());
                            spotContext.startActivity(intent);
                        }else if(bean.getUrl().contains("biz.roadtrip.example/camp/supplier.php?suppId")){//营地
                            // Opens the store screen with the add flags set to false.
                            Intent intent =new Intent(spotContext, StoresInfoActivity.class);
                            intent.putExtra("id", "" + bean.getId());
                            intent.putExtra("title", bean.getTitle());
                            intent.putExtra("img",bean.getImage());
                            intent.putExtra("added", false);
                            intent.putExtra("showadd", false);
                            spotContext.startActivity(intent);
                        }else if(bean.getUrl().contains("http://gaode.com/detail/")){//自选点
                            Intent intent =new Intent(spotContext, WebViewActivity.class);
                            intent.putExtra("url",bean.getUrl());
                            Log.e("酒店", "onClick: 酒店 "+bean.getUrl());
                            spotContext.startActivity(intent);
                        }else if(bean.getUrl().contains("member.roadtrip.example/Uploads/Picture")||
                                bean.getUrl().contains("member.roadtrip.example/./Uploads/Picture")){//时景
                            // Besides the id, this screen receives the image, the latitude under
                            // "geo", the date, the title under the key "tilte" and a detail-type
                            // string of "11", with its add and show flags turned off.
                            Intent intent2 = new Intent(spotContext, InfoSceDetailActivity.class);
                            intent2.putExtra(InfoSceDetailActivity.EXTRA_DOCID, "" + bean.getId());
                            intent2.putExtra("imageUrl", bean.getImage());
                            intent2.putExtra("geo", bean.getLat());
                            intent2.putExtra("address", "");
                            intent2.putExtra("time", bean.getDate());
                            intent2.putExtra("tilte", bean.getTitle());
                            intent2.putExtra(InfoDetailActivity.EXTRA_DETAIL_TYPE, "11");
                            intent2.putExtra("added", false);
                            intent2.putExtra("ifshow",false);
                            spotContext.startActivity(intent2);
                        }

                    }
                }else {
                    // A null URL opens the map screen, with the description as the address and
                    // only the latitude under "geo"; the longitude is only logged.
                    Intent intent = new Intent(spotContext, InfoMapActivity.class);
                    intent.putExtra("name", bean.getTitle());
                    intent.putExtra("addr", bean.getDesc());
                    intent.putExtra("geo", bean.getLat());
                    Log.e("initDestination", "onClick: entity.getLat()" + bean.getLat());
                    Log.e("initDestination", "onClick: entity.getLng()" + bean.getLng());
                    intent.putExtra("HASLIENS", false);
                    spotContext.startActivity(intent);
                }
            }
        });
        return converView;
    }

    /**
     * Holds the row's child views between getView calls. Which fields are filled depends on the
     * layout canSwipe chose.
     */
    public class SpotViewHolder{
        private TextView spotDistance;
        private TextView spotTime;
        private ImageView spotImage;
        private TextView spotName;
        private TextView spot_des;
        private RatingBar ratingBar;
        private LinearLayout delete;
        private SwipeListLayout swipeListLayout;
        private LinearLayout topDistance;
    }

    /**
     * Receives the list position of the spot whose delete view was tapped.
     */
    public interface OnDeleteSpotListener{
        public void onDeleteSpot(int position);
    }

    public void setOnDeleteSpotListener(OnDeleteSpotListener listener){
        this.listener = listener;
    }
}

/*
 * Feeds home-fragment theme cards to a RecyclerView. Callers add entities with setDatasList and
 * empty the adapter with claer. Neither method notifies the RecyclerView, so the caller must
 * request a refresh after changing the data. onCreateViewHolder inflates fragment_theme_item, and
 * the holder looks up its card, image and text views once per view. onBindViewHolder fills the
 * image, tag, price, title and content, and tapping the card opens a details screen with the
 * entity's URL through ActivityUtil.
 */
package com.pelbenix.izijia.adapter.homefragment.theme;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.homeFragment.theme.ThemeListDataEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页Fragment的主题内容的适配器
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    /**
     * The adapter owns this list and starts it empty, so getItemCount returns 0 until data is
     * added.
     */
    private List<ThemeListDataEntity> themeListDataEntities=new ArrayList<ThemeListDataEntity>();

    private Context mContext;

    public ThemeAdapter(Context context){
        mContext=context;
    }

    public void setDatasList(List<ThemeListDataEntity> data){
        // Appends rather than replaces, so pages accumulate: two calls with 10 entities each leave
        // 20 items.
        themeListDataEntities.addAll(data);
    }


    /**
     * Only empties the list, so call setDatasList afterwards to replace the contents.
     */
    public void claer(){
        themeListDataEntities.clear();
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_theme_image;

        private TextView tv_theme_title,tv_theme_price,tv_theme_tag;
        private TextView tv_theme_content;

        private CardView cv_theme;

        public ThemeViewHolder(View convertView){
            super(convertView);

            cv_theme=(CardView)convertView.findViewById(R.id.cv_theme);

            tv_theme_tag=(TextView)convertView.findViewById(R.id.tv_theme_tag);
            tv_theme_price=(TextView)convertView.findViewById(R.id.tv_theme_price);
            tv_theme_title=(TextView)convertView.findViewById(R.id.tv_theme_title);
            tv_theme_content=(TextView)convertView.findViewById(R.id.tv_theme_content);

            iv_theme_image=(ImageView)convertView.findViewById(R.id.iv_theme_image);
        }
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false resolves the card's layout params
        // from the RecyclerView without attaching it. RecyclerView does the attaching itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_theme_item,parent,false);
        return new ThemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, final int position) {
        Glide.with(mContext).load(themeListDataEntities.get(position).getThumb()).placeholder(R.drawable.yd_icon_default).into(holder.iv_theme_image);

        holder.tv_theme_tag.setText(themeListDataEntities.get(position).getTag());

        // The price is shown after a yuan sign, so a price of 299 displays as "￥299".
        holder.tv_theme_price.setText("￥"+themeListDataEntities.get(position).getPrice());

        holder.tv_theme_title.setText(themeListDataEntities.get(position).getTitle());

        holder.tv_theme_content.setText(themeListDataEntities.get(position).getContent());


        // The click handler uses the position captured at bind time. It reads the URL from the
        // list at that index when the tap happens.
        holder.cv_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen is started from the application context, not the adapter's
                // mContext.
                ActivityUtil.intentDetailsActivity(iDriveApplication.getContext(), themeListDataEntities.get(position).getUrl());

            }
        });
    }

    @Override
    public int getItemCount() {
        return themeListDataEntities.size();
    }
}

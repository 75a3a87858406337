/*
 * Shows a list of special-list entries in a plain BaseAdapter, one inflated item_special_lv row
 * per entry, with each row's views cached in a holder stored as the row's tag. Each row shows the
 * entry's title and loads its thumbnail with Glide, with a default drawable as placeholder. The
 * adapter keeps the list reference it was given, so the count and rows always reflect that list's
 * current contents.
 */
package com.pelbenix.izijia.adapter.activitySpecial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.activitySpecial.SpecialListDataEntity;

import java.util.List;

public class ActivitySpecialAdapter extends BaseAdapter {

    List<SpecialListDataEntity> specialListDataEntities;

    Context context;

    public ActivitySpecialAdapter(List<SpecialListDataEntity> specialListDataEntities,Context context){
        this.specialListDataEntities=specialListDataEntities;
        this.context=context;
    }

    @Override
    public int getCount() {
        return specialListDataEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return specialListDataEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so the same entity gets a different id if the list
        // shifts.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // only once per inflated row.
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_special_lv, null);
            holderView=new HolderView();

            holderView.tv_title=(TextView)convertView.findViewById(R.id.tv_title);

            holderView.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);

            convertView.setTag(holderView);
        } else{

            holderView=(HolderView)convertView.getTag();
        }
        // The size check only skips binding when the list is empty; otherwise the row at position
        // is filled from that entity.
        if(specialListDataEntities.size()>0) {
            holderView.tv_title.setText(specialListDataEntities.get(position).getTitle());

            Glide.with(context).load(specialListDataEntities.get(position).getThumb()).placeholder(R.drawable.yd_icon_default).into(holderView.iv_image);
        }

        return convertView;
    }

    class HolderView{
        ImageView iv_image;

        TextView tv_title;
    }
}

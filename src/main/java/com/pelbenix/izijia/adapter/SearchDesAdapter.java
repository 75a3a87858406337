/*
 * Fills a ListView with destination search results, one row per DesEntity showing its Glide-loaded
 * image and title, and recycles rows through a holder kept in the view tag.
 */
package com.pelbenix.izijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.search.destination.DesEntity;

import java.util.List;

public class SearchDesAdapter extends BaseAdapter {
    List<DesEntity> desEntities;
    Context context;
    /**
     * Keeps a reference to the caller's list rather than a copy, so changes the caller makes show
     * up after the ListView is notified.
     */
    public SearchDesAdapter(List<DesEntity>desEntities,Context context){
        this.desEntities=desEntities;
        this.context=context;
    }
    @Override
    public int getCount() {
        return desEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return desEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to an entity when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        // ListView passes a recycled row in convertView. Only when none is given is a new row
        // inflated and its holder stored in the tag; otherwise the holder is read back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.destination_search_item, null);
            holderView = new HolderView();
            holderView.des_search_img = (ImageView) convertView.findViewById(R.id.des_search_img);
            holderView.des_search_text = (TextView) convertView.findViewById(R.id.des_search_text);

            convertView.setTag(holderView);
        }else{
            holderView = (HolderView) convertView.getTag();
        }
        if(desEntities!=null){
            // Loading into a recycled ImageView through Glide replaces whatever request was
            // earlier made for that view.
            Glide.with(context)
                    .load(desEntities.get(position).getImage())
                    .into(holderView.des_search_img);
            holderView.des_search_text.setText(desEntities.get(position).getTitle());
        }


    return convertView;
    }
    /**
     * Caches the two view lookups for one row.
     */
    class HolderView {
        ImageView des_search_img;
        TextView   des_search_text;

        }
    }

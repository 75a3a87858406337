/*
 * Holds the views of one live row, found once in the constructor: a title, a description and two
 * image views that LiveAdapter fills or hides. Each id must exist in the inflated layout with the
 * widget type it is cast to.
 */
package com.pelbenix.izijia.yd.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

class LiveViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout ItemLayout1;
    public TextView tltle_tv1;
    public TextView tltle_tv2;
    public ImageView image1;
    public ImageView image2;

    public LiveViewHolder(View Item) {
        super(Item);
        ItemLayout1 = (RelativeLayout) Item.findViewById(R.id.camp_discount_item_layout);
        tltle_tv1 = (TextView) Item.findViewById(R.id.camp_feture_title);
        tltle_tv2 = (TextView) Item.findViewById(R.id.camp_feture_txt);
        image1 = (ImageView) Item.findViewById(R.id.camp_feture_img1);
        image2 = (ImageView) Item.findViewById(R.id.camp_feture_img2);
    }
}

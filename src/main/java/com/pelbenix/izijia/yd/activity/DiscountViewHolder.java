/*
 * Holds the view references of one discount row, looked up once when the holder is built so that
 * DiscountAdapter binds without repeated lookups. The casts need the inflated layout to contain
 * these ids with these widget types. o_price and o_priceline are two text views that
 * DiscountAdapter gives the same original-price text.
 */
package com.pelbenix.izijia.yd.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

class DiscountViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout ItemLayout1;
    public TextView tltle_tv1;
    public TextView tltle_tv2;
    public ImageView image1;
    public TextView o_price;
    public TextView o_priceline;

    public DiscountViewHolder(View Item) {
        super(Item);
        ItemLayout1 = (RelativeLayout) Item.findViewById(R.id.camp_discount_item_layout);
        tltle_tv1 = (TextView) Item.findViewById(R.id.discount_title);
        tltle_tv2 = (TextView) Item.findViewById(R.id.discount_price);
        o_price = (TextView) Item.findViewById(R.id.oprice_tv);
        o_priceline = (TextView) Item.findViewById(R.id.oprice_tv2);
        image1 = (ImageView) Item.findViewById(R.id.discount_img);
    }
}

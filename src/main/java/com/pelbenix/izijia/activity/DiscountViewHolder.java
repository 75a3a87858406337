/*
 * Caches the views of one discount row, found once when the holder is created. DiscountAdapter can
 * then set the image, title and price and attach the row click on each bind without repeated
 * lookups.
 */
package com.pelbenix.izijia.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

class DiscountViewHolder extends RecyclerView.ViewHolder {
    public TextView tltle_tv1, tltle_tv2;
    public RelativeLayout ItemLayout1;
    public ImageView image1;

    public DiscountViewHolder(View itemView) {
        super(itemView);

        // The click target is the whole row layout, not just the image or text.
        ItemLayout1 = (RelativeLayout) itemView.findViewById(R.id.camp_discount_item_layout);
        tltle_tv1 = (TextView) itemView.findViewById(R.id.discount_title);
        tltle_tv2 = (TextView) itemView.findViewById(R.id.discount_price);
        image1 = (ImageView) itemView.findViewById(R.id.discount_img);
    }
}

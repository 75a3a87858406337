/*
 * Holds one card row's name text and image views, found once by id, so CardAdapter can bind them
 * without looking them up again.
 */
package com.pelbenix.izijia.yd.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;

class CardHolder extends RecyclerView.ViewHolder {

    public TextView cardTv;//信用卡名字
    public ImageView cardImg;//信用卡图片

    public CardHolder(View Item) {
        super(Item);
        cardTv = (TextView) Item.findViewById(R.id.buy_know_txt);
        cardImg = (ImageView) Item.findViewById(R.id.buy_know_img);
    }
}

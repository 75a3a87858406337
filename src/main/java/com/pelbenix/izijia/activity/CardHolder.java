/*
 * Holds the text and image views of one camp card row; they are looked up once, when the holder is
 * created.
 */
package com.pelbenix.izijia.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;

class CardHolder extends RecyclerView.ViewHolder {
    public TextView cardTv;
    public ImageView cardImg;

    public CardHolder(View Item) {
        super(Item);
        cardTv = (TextView) Item.findViewById(R.id.buy_know_txt);
        cardImg = (ImageView) Item.findViewById(R.id.buy_know_img);
    }
}

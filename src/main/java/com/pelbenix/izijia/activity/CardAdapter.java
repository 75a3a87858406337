/*
 * RecyclerView adapter for camp cards. Each row is bound in a CardHolder as a brand name and a
 * brand logo, which ImageLoader loads from the card's logo address.
 */
package com.pelbenix.izijia.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class CardAdapter extends RecyclerView.Adapter<CardHolder> {

    private List<CampDetailBean.Camps_card> datas = new ArrayList<>();

    private Context mContext;


    public CardAdapter(Context context) {
        mContext = context;

    }

    /**
     * Replaces the list reference rather than copying it, and does not notify the adapter by
     * itself.
     */
    public void setDatas(List<CampDetailBean.Camps_card> datas) {
        this.datas = datas;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camp_card_item_layout, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // position indexes directly into datas, whose size getItemCount reports.
        final CampDetailBean.Camps_card item = datas.get(position);
        holder.cardTv.setText(item.getBrand_name());
        ImageLoader.getInstance().displayImage(item.getBrand_logo(), holder.cardImg, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


}

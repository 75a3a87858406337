/*
 * Binds a list of discount goods into RecyclerView rows and opens a detail screen when a row is
 * tapped. The caller supplies the list with setDatas and the camp id and basic info with their own
 * setters. None of these setters refreshes the view, so the caller must notify the adapter after
 * changing data. onBindViewHolder fills each row's image, name, price and optional original price.
 * Its click listener sends the tapped Discount, the camp id and the basic info to
 * FavourableActivity as intent extras.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class DiscountAdapter extends RecyclerView.Adapter<DiscountViewHolder> {
    private android.content.Context mContext;

    public void setBasic_info(CampDetailBean.Basic_info basic_info) {
        this.basic_info = basic_info;
    }

    private CampDetailBean.Basic_info basic_info;

    public void setCampId(String campId) {
        this.campId = campId;
    }

    private String campId;

    public void setDatas(List<CampDetailBean.Discount> datas) {
        this.datas = datas;
    }

    /**
     * Starts empty so getItemCount returns 0 before setDatas is called; setDatas keeps the
     * caller's list by reference, and that list must not be null.
     */
    private List<CampDetailBean.Discount> datas = new ArrayList<>();


    public DiscountAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onBindViewHolder(DiscountViewHolder holder, int position) {
        final CampDetailBean.Discount item = datas.get(position);
        ImageLoader.getInstance().displayImage(item.getOriginal_img(), holder.image1, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.tltle_tv1.setText(item.getGoods_name());
        holder.tltle_tv2.setText("¥" + item.getShop_price());
        Log.e("devuser", "onBindViewHolder: item.getShop_price() " + item.getShop_price());
        Log.e("devuser", "onBindViewHolder: item.getMarket_price() " + item.getMarket_price());
        // Both original-price views hide when the market price is not above the shop price, or
        // when the shop price is zero. For market "120" and shop "99", both show "原价¥120"; for
        // "99" and "99", or a shop price of "0", both hide. Both strings must parse as numbers, or
        // parseDouble throws NumberFormatException.
        if (Double.parseDouble(item.getMarket_price()) <= Double.parseDouble(item.getShop_price()) || Double.parseDouble(item.getShop_price()) == 0) {
            holder.o_price.setVisibility(View.GONE);
            holder.o_priceline.setVisibility(View.GONE);
        } else {
            holder.o_price.setVisibility(View.VISIBLE);
            holder.o_priceline.setVisibility(View.VISIBLE);
            holder.o_priceline.setText("原价¥" + item.getMarket_price());
            holder.o_price.setText("原价¥" + item.getMarket_price());
        }

        // The listener is set again on each bind so a recycled holder opens its current item;
        // campId and basic_info are read from the adapter at click time, not at bind time.
        holder.ItemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FavourableActivity.class);
                intent.putExtra("YHbean", item);
                intent.putExtra("campId", campId);
                intent.putExtra("basic_info", basic_info);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_item_layout, parent, false);
        return new DiscountViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}

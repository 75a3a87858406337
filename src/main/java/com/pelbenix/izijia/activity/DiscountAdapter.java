/*
 * Binds a camp's discount goods to RecyclerView rows, showing each item's image, name and price,
 * and opens FavourableActivity when a row is tapped. The host passes the list through setDatas and
 * the camp's id and basic_info through the setters. campId and basic_info are read from the fields
 * only at click time, so they may be set after binding. setDatas swaps the list reference without
 * notifying, so the caller must refresh the view itself.
 */
package com.pelbenix.izijia.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yd.activity.FavourableActivity;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class DiscountAdapter extends RecyclerView.Adapter<DiscountViewHolder> {

    private List<CampDetailBean.Discount> datas = new ArrayList<>();
    private Context mContext;

    private CampDetailBean.Basic_info basic_info;//用于传递营地信息
    private String campId;

    public DiscountAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setBasic_info(CampDetailBean.Basic_info basic_info) {
        this.basic_info = basic_info;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up after a notify.
     */
    public void setDatas(List<CampDetailBean.Discount> data) {
        this.datas = data;
    }

    @Override
    public void onBindViewHolder(DiscountViewHolder holder, int position) {
        // Final so the click listener below captures this row's own item.
        final CampDetailBean.Discount item = datas.get(position);
        ImageLoader.getInstance().displayImage(item.getOriginal_img(),
                holder.image1,
                iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.tltle_tv1.setText(item.getGoods_name());
        // Prefixes the price with the yen sign.
        holder.tltle_tv2.setText("\u00a5" + item.getShop_price());
        holder.ItemLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FavourableActivity.class);
                // The item and basic_info go in as extras, so their types must match a putExtra
                // overload such as Serializable or Parcelable.
                intent.putExtra("YHbean", item);
                intent.putExtra("campId", campId);
                intent.putExtra("basic_info", basic_info);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_item_layout, parent, false);
        return new DiscountViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}

/*
 * Shows goods items as rows with a name, a price, a thumbnail and up to three text badges.
 * setGoods_lists appends a non-null batch to the held list and clearList empties it. Neither
 * notifies the RecyclerView, so the caller must call a notify method after them. onBindViewHolder
 * sets each badge's visibility in both branches because holders are reused and would otherwise
 * keep the previous row's badges.
 */
package com.pelbenix.izijia.iCar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.iCarBean.iCarHomePageBean;
import com.pelbenix.izijia.iDriveApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotProductAdapter extends RecyclerView.Adapter<HotProductAdapter.HotProductViewHolder> {
    /**
     * Created once and only added to or cleared, never replaced, so the adapter's row list keeps
     * one identity.
     */
    private List<iCarHomePageBean.Goods_list> goods_lists = new ArrayList<>();

    public HotProductAdapter(Context context){
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final HotProductViewHolder holder, final int position) {
        iCarHomePageBean.Goods_list data = goods_lists.get(position);
        // Flags count as set only when they equal the string "1", and each of is_best, is_hot and
        // is_new must be non-null or the call throws. For example, is_best "1" with is_hot "0"
        // shows only the first badge.
        if (data.getIs_best().equals("1")) {
            holder.iv_type.setVisibility(View.VISIBLE);
            holder.iv_type.setText("推荐");
        } else {
            holder.iv_type.setVisibility(View.GONE);
        }
        if (data.getIs_hot().equals("1")) {
            holder.iv_type2.setVisibility(View.VISIBLE);
            holder.iv_type2.setText("热销");
        } else {
            holder.iv_type2.setVisibility(View.GONE);
        }
        if (data.getIs_new().equals("1")) {
            holder.iv_type3.setVisibility(View.VISIBLE);
            holder.iv_type3.setText("新品");
        } else {
            holder.iv_type3.setVisibility(View.GONE);
        }
        holder.tv_top.setText(data.getGoods_name());
        // The shop price string goes into tv_bottom.
        holder.tv_bottom.setText(data.getShop_price());
        // The thumbnail loads through the shared ImageLoader instance, with display options built
        // around the default large image.
        ImageLoader.getInstance().displayImage(data.getThumb(), holder.iv_appimg, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

    }
    public void setGoods_lists(List<iCarHomePageBean.Goods_list> goods_lists) {
        // A null batch is ignored, so getItemCount stays the same.
        if (goods_lists!=null) {
            this.goods_lists.addAll(goods_lists);
        }
    }

    public void clearList(){
        goods_lists.clear();
    }

    @Override
    public HotProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.icar_hotp_item_layout, parent, false);
        return new HotProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goods_lists == null ? 0 : goods_lists.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values.
     */
    public class HotProductViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_price;
        TextView tv_right, tv_left;
        View view_address;
        TextView iv_type3, iv_type2, iv_type;
        TextView tv_price;
        ImageView iv_appimg;
        TextView tv_bottom, tv_top;
        public HotProductViewHolder(View Item) {
            super(Item);
            rl_price = (RelativeLayout) Item.findViewById(R.id.rl_price);
            tv_right = (TextView) Item.findViewById(R.id.tv_right);
            tv_left = (TextView) Item.findViewById(R.id.tv_left);
            view_address = Item.findViewById(R.id.view_address);
            iv_type3 = (TextView) Item.findViewById(R.id.iv_type3);
            iv_type2 = (TextView) Item.findViewById(R.id.iv_type2);
            iv_type = (TextView) Item.findViewById(R.id.iv_type);
            tv_price = (TextView) Item.findViewById(R.id.tv_price);
            tv_bottom = (TextView) Item.findViewById(R.id.tv_bottom);
            tv_top = (TextView) Item.findViewById(R.id.tv_top);
            iv_appimg = (ImageView) Item.findViewById(R.id.lv_appimg);

        }

    }
    private Context context;
}

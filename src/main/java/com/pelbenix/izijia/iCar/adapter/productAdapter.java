/*
 * Holds product rows for the search screen. setDatas appends a page of results and clear empties
 * the list, and neither notifies, so productSearchActivity calls notifyDataSetChanged after
 * appending. Each bound row shows up to three badges driven by the is_new, is_best and is_hot
 * flags, plus the name, an intro line, the price and a thumbnail.
 */
package com.pelbenix.izijia.iCar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iCar.iCarBean.productBean;
import com.pelbenix.izijia.iDriveApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class productAdapter extends RecyclerView.Adapter<productAdapter.productHolder> {
    private List<productBean.Data> datas=new ArrayList<>();
    private Context mContxet;

    public productAdapter(Context context){
        mContxet=context;
    }

    public void setDatas(List<productBean.Data> list) {
        // Unlike HotProductAdapter.setGoods_lists there is no null guard, so a null list makes
        // addAll throw NullPointerException.
        datas.addAll(list);
    }
    public void clear(){
        datas.clear();
    }

    @Override
    public productHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContxet, R.layout.produce_item_layout, null);
        return new productHolder(view);
    }

    @Override
    public void onBindViewHolder(productHolder holder, int position) {
        productBean.Data item = datas.get(position);
        // Each flag shows its badge only when it equals the string "1", and both branches set
        // visibility because holders are reused. is_new drives tag1 (iv_type), is_best drives tag2
        // (iv_type2) and is_hot drives tag3 (iv_type3).
        if (item.getIs_new().equals("1")){
            holder.tag1.setVisibility(View.VISIBLE);
        }else{
            holder.tag1.setVisibility(View.GONE);
        }
        if (item.getIs_best().equals("1")){
            holder.tag2.setVisibility(View.VISIBLE);
        }else{
            holder.tag2.setVisibility(View.GONE);
        }
        if (item.getIs_hot().equals("1")){
            holder.tag3.setVisibility(View.VISIBLE);
        }else{
            holder.tag3.setVisibility(View.GONE);
        }
        holder.title.setText(item.getGoods_name());
        holder.line.setText(item.getIntro());
        ImageLoader.getInstance().displayImage(item.getThumb(), holder.image, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        holder.price.setText(item.getShop_price());

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Finds the row's views once, so onBindViewHolder only sets values.
     */
    public class productHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView tag1,tag2,tag3;
        private TextView title,line,price;
        public productHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.lv_appimg);
            tag1 = (TextView) view.findViewById(R.id.iv_type);
            tag2 = (TextView) view.findViewById(R.id.iv_type2);
            tag3 = (TextView) view.findViewById(R.id.iv_type3);
            title = (TextView) view.findViewById(R.id.tv_top);
            line = (TextView) view.findViewById(R.id.tv_bottom);
            price = (TextView) view.findViewById(R.id.tv_price);
        }

    }
}

/*
 * Lists hotel rooms from HotelTypeChoseBean with name, brief, price, address and thumbnail, and
 * marks the chosen room. Taps on the detail link and the choose button go to the adapter's
 * child-click listener. The address line gets its own listener, which opens YDInfoMapActivity.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.chose.HotelTypeChoseBean;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.yd.activity.YDInfoMapActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class HotelTypeAdapter extends BaseQuickAdapter<HotelTypeChoseBean.DataBean, BaseViewHolder> {


    public HotelTypeAdapter(@LayoutRes int layoutResId) {
        super(R.layout.dfy_adapter_hoteltype);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HotelTypeChoseBean.DataBean item) {

        // goods_brief fills both tv_type and tv_property. tv_chose is registered here for every
        // row, whether chosen or not.
        helper.setText(R.id.tv_name, item.getGoods_name())
                .setText(R.id.tv_type, item.getGoods_brief())
                .setText(R.id.tv_money, "￥" + item.getShop_price())
                .setText(R.id.tv_property, item.getGoods_brief())
                .setText(R.id.tv_local, item.getGoods_address())
                .addOnClickListener(R.id.tv_detail)
                .addOnClickListener(R.id.tv_local)
                .addOnClickListener(R.id.tv_chose);
        // The chosen branch uses the blue style and the check image. The other branch resets the
        // yellow style, the check and the label, because recycled rows may show either state.
        if (item.is_hotel()) {
            helper.setVisible(R.id.img_chose, true).setText(R.id.tv_chose, "已选择");
            helper.getView(R.id.tv_chose).setBackgroundResource(R.drawable.dfy_button_radius_blues_style);
        } else {
            helper.getView(R.id.tv_chose).setBackgroundResource(R.drawable.dfy_button_radius_yellow_style);
            helper.setVisible(R.id.img_chose, false)
                    .setText(R.id.tv_chose, "选择")
                    .addOnClickListener(R.id.tv_chose);
        }
        // goods_thumb holds only the file part of the image address, so it is appended to a fixed
        // base address before loading.
        ImageLoader.loadImageRec(mContext, "http://img.example/trip/" + item.getGoods_thumb(), (ImageView) helper.getView(R.id.img_img));
        // The listener passes zuobiao as the geo extra and the address text as name. These are the
        // same extras the store list sends to YDInfoMapActivity.
        helper.getView(R.id.tv_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String geo = item.getZuobiao();
                Log.e("local", "local geo " + geo);
                Intent intent = new Intent(mContext, YDInfoMapActivity.class);
                intent.putExtra("geo", geo);
                intent.putExtra("name", item.getGoods_address());
                mContext.startActivity(intent);

            }
        });
    }
}

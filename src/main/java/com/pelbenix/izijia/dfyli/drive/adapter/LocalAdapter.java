/*
 * Renders local tour products from LocalItemBean as cards with a price, title, route text, a hot
 * or new badge and a picture.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.LocalItemBean;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class LocalAdapter extends BaseQuickAdapter<LocalItemBean.DataBean, BaseViewHolder> {


    public LocalAdapter(@Nullable ArrayList<LocalItemBean.DataBean> data) {
        super(R.layout.dfy_adapter_caritem);
    }


    @Override
    protected void convert(BaseViewHolder vh, LocalItemBean.DataBean item) {

        // Only a price string of exactly "0" shows 售罄 instead of a price. The comparison is on
        // text, so "0" gives 售罄 while "199" gives ￥199.
        if (item.getShop_price().equals("0")) {
            vh.setText(R.id.tv_money, "售罄");
        } else {
            vh.setText(R.id.tv_money, "￥" + item.getShop_price());
        }
        vh.setText(R.id.tv_title, item.getGoods_appname());
        vh.setText(R.id.tv_address, item.getXingcheng());
        // is_hot wins over is_new, so an item with both set to 1 shows 热卖. With neither flag set,
        // the badge is hidden, so a recycled card drops its old badge.
        if (item.getIs_hot() == 1) {
            vh.setText(R.id.tv_type, "热卖");
            vh.setVisible(R.id.tv_type, true);
            Log.e("ssd", "sds1");
        } else if (item.getIs_new() == 1) {
            vh.setText(R.id.tv_type, "新品");
            vh.setVisible(R.id.tv_type, true);
            Log.e("ssd", "sds2");
        } else {
            vh.setVisible(R.id.tv_type, false);
            Log.e("ssd", "sds3");
        }
        ImageLoader.loadImageRec(mContext, item.getGoods_appimg(), (ImageView) vh.getView(R.id.iv_pic));


    }


}

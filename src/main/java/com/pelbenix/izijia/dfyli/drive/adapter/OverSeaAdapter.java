/*
 * Renders overseas tour products from LocalItemBean with the same card layout and price rule as
 * the local list. Each card shows a price or 售罄, a title, a route, a picture and a 热卖 or 新品 badge,
 * where is_hot takes precedence over is_new.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.carbean.LocalItemBean;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

// 境外

public class OverSeaAdapter extends BaseQuickAdapter<LocalItemBean.DataBean, BaseViewHolder> {


    public OverSeaAdapter(@Nullable List<BaseBean> data) {
        super(R.layout.dfy_adapter_caritem);
    }


    @Override
    protected void convert(BaseViewHolder vh, LocalItemBean.DataBean item) {

        if (item.getShop_price().equals("0")) {
            vh.setText(R.id.tv_money, "售罄");
        } else {
            vh.setText(R.id.tv_money, "￥" + item.getShop_price());
        }
        vh.setText(R.id.tv_title, item.getGoods_appname());
        vh.setText(R.id.tv_address, item.getXingcheng());
        // The badge is made visible first and is hidden again only when neither flag is 1. This
        // way a recycled card never keeps a badge from its previous item.
        vh.setVisible(R.id.tv_type, true);
        if (item.getIs_hot() == 1) {
            vh.setText(R.id.tv_type, "热卖");
        } else if (item.getIs_new() == 1) {
            vh.setText(R.id.tv_type, "新品");
        } else {
            vh.setVisible(R.id.tv_type, false);
        }
        ImageLoader.loadImageRec(mContext, item.getGoods_appimg(), (ImageView) vh.getView(R.id.iv_pic));


    }


}

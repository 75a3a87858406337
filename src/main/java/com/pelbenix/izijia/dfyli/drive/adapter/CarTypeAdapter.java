/*
 * Lists car models from CarTypeChoseBean with name, price, brief and thumbnail, and shows the
 * chosen model with the blue 已选择 button and a check image. Only unchosen rows register tv_chose
 * for child clicks, so a choice is handled by the child-click listener set on the adapter.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.chose.CarTypeChoseBean;
import com.pelbenix.izijia.dfyli.drive.utils.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CarTypeAdapter extends BaseQuickAdapter<CarTypeChoseBean.DataBean, BaseViewHolder> {


    public CarTypeAdapter(@LayoutRes int type) {
        super(R.layout.dfy_activity_cartype);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarTypeChoseBean.DataBean item) {

        helper.setText(R.id.tv_name, item.getGoods_name())
                .setText(R.id.tv_money, "￥" + item.getShop_price())
                .setText(R.id.tv_property, item.getGoods_brief());
        ImageLoader.loadImageRec(mContext, item.getGoods_thumb(), (ImageView) helper.getView(R.id.img_img));
        // Both branches set the background, the check visibility and the label, because a recycled
        // row may still show the other state.
        if (item.isIs_car()) {
            helper.setVisible(R.id.img_chose, true).setText(R.id.tv_chose, "已选择");
            helper.getView(R.id.tv_chose).setBackgroundResource(R.drawable.dfy_button_radius_blues_style);
        } else {
            helper.getView(R.id.tv_chose).setBackgroundResource(R.drawable.dfy_button_radius_yellow_style);
            helper.setVisible(R.id.img_chose, false)
                    .setText(R.id.tv_chose, "选择")
                    .addOnClickListener(R.id.tv_chose);
        }
    }
}

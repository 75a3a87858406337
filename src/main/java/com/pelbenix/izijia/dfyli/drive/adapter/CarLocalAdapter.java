/*
 * Lists pickup stores from CarAddressChoseBean with title, address, phone and opening hours, and
 * marks the store flagged as chosen. Tapping a store title opens YDInfoMapActivity at its
 * coordinates. Tapping the choose button of an unchosen store is reported through the adapter's
 * child-click listener.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.chose.CarAddressChoseBean;
import com.pelbenix.izijia.yd.activity.YDInfoMapActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CarLocalAdapter extends BaseQuickAdapter<CarAddressChoseBean.DataBean, BaseViewHolder> {


    public CarLocalAdapter(@LayoutRes int type) {
        super(R.layout.dfy_adapter_carlocal);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CarAddressChoseBean.DataBean item) {

        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_local, "门店地址：" + item.getArea())
                .setText(R.id.tv_tel, "联系方式：" + item.getTel())
                .setText(R.id.tv_time, "营业时间：" + item.getTime())
                .setText(R.id.tv_type, "(营业时间内取车可能收费或不提供服务)");
        // The listener is created on every bind so that it captures this row's item. A recycled
        // row therefore opens the map for the store it currently shows.
        helper.getView(R.id.tv_name)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map opens only when zuobiao is non-null and non-empty. An empty
                        // string shows a toast instead of starting the activity without a
                        // location.
                        if (item.getZuobiao() != null && !("").equals(item.getZuobiao())) {
                            Intent intent = new Intent(mContext, YDInfoMapActivity.class);
                            intent.putExtra("geo", item.getZuobiao());
                            intent.putExtra("name", item.getArea());
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "地理位置不确定!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // A chosen store gets the blue style, the check image and the 已选择 label. An unchosen store
        // gets the yellow style and the 选择 label. Only unchosen rows register tv_chose for child
        // clicks in this bind.
        if (item.is_car()) {
            helper.setVisible(R.id.img_img, true)
                    .setText(R.id.tv_chose, "已选择");
            helper.getView(R.id.tv_chose).setBackgroundResource(R.drawable.dfy_button_radius_blues_style);
        } else {
            helper.getView(R.id.tv_chose).setBackgroundResource(R.drawable.dfy_button_radius_yellow_style);
            helper.setVisible(R.id.img_img, false)
                    .setText(R.id.tv_chose, "选择")
                    .addOnClickListener(R.id.tv_chose);
        }
    }

}

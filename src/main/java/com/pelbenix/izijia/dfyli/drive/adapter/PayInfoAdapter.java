/*
 * Lists traveller entries from YouKeModel, each row showing a name and the zjhm value.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.LayoutRes;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.model.YouKeModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PayInfoAdapter extends BaseQuickAdapter<YouKeModel, BaseViewHolder> {


    public PayInfoAdapter(@LayoutRes int layoutResId) {
        super(R.layout.dfy_adapter_payinf);
    }

    @Override
    protected void convert(BaseViewHolder helper, YouKeModel item) {


        helper.setText(R.id.tv_type, "游客信息")
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_money, item.getZjhm());

        // Only the first row shows the 游客信息 heading, so the list reads as one section under one
        // title. Later rows hide the heading, which also clears it when a view that was the first
        // row is recycled.
        if (helper.getPosition() == 0) {
            helper.setVisible(R.id.tv_type, true);
        }else{
            helper.setVisible(R.id.tv_type,false);
        }

    }
}

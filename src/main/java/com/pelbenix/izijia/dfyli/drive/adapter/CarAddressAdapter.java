/*
 * Shows car address choices from CarAddressChoseBean as rows of the dfy_adapter_caraddress layout.
 * Each row sets its rb_text label and registers that label for child clicks, so a child-click
 * listener set on the adapter receives taps on it.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.LayoutRes;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.chose.CarAddressChoseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CarAddressAdapter extends BaseQuickAdapter<CarAddressChoseBean.DataBean, BaseViewHolder> {


    public CarAddressAdapter(@LayoutRes int type) {
        super(R.layout.dfy_adapter_caraddress);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarAddressChoseBean.DataBean item) {

        helper.setText(R.id.rb_text, "xxxx")
                .addOnClickListener(R.id.rb_text);

    }
}

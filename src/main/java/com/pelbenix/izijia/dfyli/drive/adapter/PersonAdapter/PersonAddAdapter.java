/*
 * Renders each chosen traveller as a row of the dfy_adapter_person layout. It hides the name view
 * and labels the row by its position plus the item's consignee value.
 */
package com.pelbenix.izijia.dfyli.drive.adapter.PersonAdapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.chose.PersonChoseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

/**
 * 出行人信息
 */

public class PersonAddAdapter extends BaseQuickAdapter<PersonChoseBean.DataBean, BaseViewHolder> {
    public PersonAddAdapter(@Nullable ArrayList<PersonChoseBean.DataBean> data) {
        super(R.layout.dfy_adapter_person);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonChoseBean.DataBean item) {
        helper.getView(R.id.name).setVisibility(View.GONE);//联系人
        int i = helper.getPosition();   //第几个
        // The holder position counts from zero and the label counts from one, so position 0 shows
        // 出行人1 and position 2 shows 出行人3.
        helper.setText(R.id.tv_type,"出行人"+(i+1))
                .setText(R.id.tv_name,item.getConsignee())
                ;    //联系人
    }
}

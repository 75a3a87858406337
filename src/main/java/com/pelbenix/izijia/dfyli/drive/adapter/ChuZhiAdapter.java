/*
 * Shows records from CrashItemBean, one row per record with its amount, change time and change
 * description. It is the only adapter here that passes both the caller's layout id and the initial
 * list to BaseQuickAdapter. The caller's layout must therefore contain tv_money, tv_data and
 * tv_name.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChuZhiAdapter extends BaseQuickAdapter<CrashItemBean.ListBean, BaseViewHolder> {


    public ChuZhiAdapter(@LayoutRes int type, @Nullable List<CrashItemBean.ListBean> data) {

        super(type, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CrashItemBean.ListBean item) {

        helper.setText(R.id.tv_money, item.getAmount());
        helper.setText(R.id.tv_data, item.getChange_time());
        helper.setText(R.id.tv_name, item.getChange_desc());

    }
}

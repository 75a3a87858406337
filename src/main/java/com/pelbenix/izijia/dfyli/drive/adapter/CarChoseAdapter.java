/*
 * Supplies BaseBean rows inflated from the dfy_adapter_carchose layout. Its convert sets nothing,
 * so each row shows only what that layout defines and registers no child clicks.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.Nullable;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.networklibrary.net.BaseBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CarChoseAdapter extends BaseQuickAdapter<BaseBean, BaseViewHolder> {


    public CarChoseAdapter(@Nullable List<BaseBean> data) {
        super(R.layout.dfy_adapter_carchose);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseBean item) {


    }
}

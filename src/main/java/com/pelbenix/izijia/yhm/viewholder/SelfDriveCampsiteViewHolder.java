/*
 * ViewHolder that keeps references to a campsite row's image, three text fields, type icon and a
 * LinearLayout, so an adapter can bind data without repeated lookups.
 */
package com.pelbenix.izijia.yhm.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;

import org.xutils.view.annotation.ViewInject;

/**
 * 自驾车主页营地列表项ViewHolder
 */
public class SelfDriveCampsiteViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.lv_appimg)
    public ImageView iv_appimg;
    @ViewInject(R.id.tv_top)
    public TextView tv_top;
    @ViewInject(R.id.tv_bottom)
    public TextView tv_bottom;
    @ViewInject(R.id.tv_price)
    public TextView tv_price;
    @ViewInject(R.id.iv_type)
    public ImageView iv_type;
    public LinearLayout ll;

    /**
     * The constructor assigns every annotated field and ll with findViewById, so all are set even
     * if no annotation-based injection runs on this holder. ll has no annotation at all.
     */
    public SelfDriveCampsiteViewHolder(View view) {
        super(view);
        iv_appimg = (ImageView) view.findViewById(R.id.lv_appimg);
        tv_top= (TextView) view.findViewById(R.id.tv_top);
        tv_bottom= (TextView) view.findViewById(R.id.tv_bottom);
        tv_price= (TextView) view.findViewById(R.id.tv_price);
        iv_type= (ImageView) view.findViewById(R.id.iv_type);
        ll= (LinearLayout) view.findViewById(R.id.ll_dfy);
    }
}

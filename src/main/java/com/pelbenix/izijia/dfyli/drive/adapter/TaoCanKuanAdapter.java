/*
 * Binds package items to one of four layouts, chosen by each item's type. Type 1 (car rental) and
 * type 2 (hotel) rows get fixed text and registered child click ids, which the adapter's
 * item-child click listener receives. Both row types also get a plus button on their AddView that
 * raises its number by one. Types 3 and 4 get only their layout, with nothing filled in.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.model.TaoCanModel;
import com.pelbenix.izijia.dfyli.drive.widget.AddView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaoCanKuanAdapter extends BaseMultiItemQuickAdapter<TaoCanModel.DataBean, BaseViewHolder> {

    public TaoCanKuanAdapter(List<TaoCanModel.DataBean> data) {
        super(data);
        // BaseMultiItemQuickAdapter picks the layout from each item's getItemType, so DataBean
        // must report 1 to 4 to get one of these layouts.
        addItemType(1, R.layout.dfy_adapter_taocan);
        addItemType(2, R.layout.dfy_adapter_hotel);
        addItemType(3, R.layout.dfy_adapter_gsafe);
        addItemType(4, R.layout.dfy_adapter_coupon);//抵用券
    }

    @Override
    protected void convert(BaseViewHolder helper, TaoCanModel.DataBean item) {
           // All binding goes through setViewData, which branches on the holder's view type rather
           // than on the item's fields.
           setViewData(helper,item);
    }

    /**
     * 获取对应的View
     * @param helper
     * @param item
     */
    private void setViewData(BaseViewHolder helper, TaoCanModel.DataBean item) {

        // The holder's view type is the item type registered in the constructor, so the case
        // numbers must match those addItemType values.
        switch (helper.getItemViewType()){
            case 1:
                helper.setText(R.id.tv_typeone,"自驾用车").setText(R.id.tv_timeone,"日期")//顶部
                        .setText(R.id.tv_name,"奥迪").setText(R.id.tv_type,"ddd|xxx")
                        .addOnClickListener(R.id.tv_shuoming)    //使用说明
                        .addOnClickListener(R.id.tv_detail)      //点击查看详情
                        .addOnClickListener(R.id.ln_quche)     //取和车
                        .addOnClickListener(R.id.tv_cartype)    //车型
                ;
                //加减号
                getAddView(helper);
                break;
            case 2:
                helper.setText(R.id.tv_typeone,"酒店").setText(R.id.tv_timeone,"时间")
                        .setText(R.id.tv_mz,"名称").setText(R.id.tv_name,"xxx").setText(R.id.tv_type,"xxxx")
                        .addOnClickListener(R.id.tv_de)
                        .addOnClickListener(R.id.tv_local)//选择地址
                        .addOnClickListener(R.id.tv_hotaltype)
                ;
                //加减号
                getAddView(helper);
                break;
            // Types 3 and 4 fall here and show their layout's own default content.
            default:
                break;
        }
    }

    //获取AddView
    private void getAddView(BaseViewHolder helper) {
        // Both car and hotel layouts must contain a view with id addview, or the listeners below
        // are attached to nothing.
        final AddView addView =helper.getView(R.id.addview);
        addView.addClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //加
                        int number = addView.getNumber();
                        // The count comes back from the AddView itself and is written back as
                        // text, so a shown 2 becomes "3". The value is not stored in the item.
                        number++;
                        addView.setNumber(number+"");
                    }
                }).jianClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }
}

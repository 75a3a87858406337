/*
 * Renders one order per row with its number, booking time, product, category, date, status text
 * and amount. The numeric ostatus decides which action buttons appear. The pay, cancel and review
 * buttons are all registered for child clicks, so the adapter's child-click listener receives taps
 * on whichever of them is visible.
 */
package com.pelbenix.izijia.dfyli.drive.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OrderItemAdapter extends BaseQuickAdapter<OrderItemBean.DataBean, BaseViewHolder> {


    public OrderItemAdapter(@LayoutRes int type) {
        super(R.layout.dfy_adapter_orderitem);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItemBean.DataBean item) {

        helper.setText(R.id.tv_ordernum, "订单编号:" + item.getOrder_sn());
        helper.setText(R.id.tv_orderdate, "预订时间:" + item.getAdd_time());


        helper.setText(R.id.tv_title, item.getGoods_name());
        helper.setText(R.id.tv_loacal, item.getCat_name());
        helper.setText(R.id.tv_oktime, item.getCfrq());

        // tv_status shows the text from getStatus, while the button choice below depends on the
        // separate ostatus number.
        helper.setText(R.id.tv_status, item.getStatus())
                .setText(R.id.tv_money, "￥" + item.getAmount());
        // Pay/cancel only for status 1, review button only for status 4
        switch (item.getOstatus()) {
            case 1:
                helper.getView(R.id.tv_pay).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_cancel).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_sug).setVisibility(View.GONE);
                break;
            // Statuses 2, 3 and 5 hide all three buttons. A value outside 1 to 5 matches no case
            // and leaves each button with the visibility the recycled row last had.
            case 2:
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
                helper.getView(R.id.tv_sug).setVisibility(View.GONE);
                break;
            case 3:
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
                helper.getView(R.id.tv_sug).setVisibility(View.GONE);
                break;
            case 4:
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
                helper.getView(R.id.tv_sug).setVisibility(View.VISIBLE);
                break;
            case 5:
                helper.getView(R.id.tv_pay).setVisibility(View.GONE);
                helper.getView(R.id.tv_cancel).setVisibility(View.GONE);
                helper.getView(R.id.tv_sug).setVisibility(View.GONE);
                break;
        }
        // All three buttons are registered for every status. A button hidden with GONE cannot be
        // tapped, so only visible buttons reach the listener.
        helper.addOnClickListener(R.id.tv_cancel)
                .addOnClickListener(R.id.tv_sug)
                .addOnClickListener(R.id.tv_pay);

    }
}

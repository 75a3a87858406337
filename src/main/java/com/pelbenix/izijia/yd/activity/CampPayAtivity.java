/*
 * Shows an order summary received as a PayOrderBean extra under the key "entity" and lets the user
 * pay for it through Pay_zfb, Pay_wx or Pay_yl. initView fills the fields from the bean and then
 * wires the click handlers. The three payment icons act as a radio group that sets payType. The
 * submit button dispatches on payType to the matching helper, passing it the order id.
 */
package com.pelbenix.izijia.yd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.BaseActivity;
import com.pelbenix.izijia.dfy.pay.Pay_wx;
import com.pelbenix.izijia.dfy.pay.Pay_yl;
import com.pelbenix.izijia.dfy.pay.Pay_zfb;
import com.pelbenix.izijia.dfy.view.TopView;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yd.entity.PayOrderBean;

import org.xutils.view.annotation.ViewInject;

public class CampPayAtivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.order_des_name)
    private TextView order_des_name;
    @ViewInject(R.id.yh_name_tv)
    private TextView yh_name_tv;
    @ViewInject(R.id.name1_tv)
    private TextView name1_tv;
    @ViewInject(R.id.name2_ev)
    private TextView name2_ev;
    @ViewInject(R.id.call1_ev)
    private TextView call1_ev;
    @ViewInject(R.id.call2_ev)
    private TextView call2_ev;
    @ViewInject(R.id.time_address_ev)
    private TextView time_address_ev;
    @ViewInject(R.id.get_type_tv)
    private TextView get_type_tv;
    @ViewInject(R.id.time_address_tv)
    private TextView time_address_tv;

    @ViewInject(R.id.order_money_tv)
    private TextView order_money_tv;
    @ViewInject(R.id.order_allmoney_tv)
    private TextView order_allmoney_tv;
    @ViewInject(R.id.tv_count)
    private TextView tv_count;
    @ViewInject(R.id.bt_submit)
    private Button submit_pay;
    @ViewInject(R.id.iv_zfb)
    private ImageView iv_zfb;
    @ViewInject(R.id.iv_wx)
    private ImageView iv_wx;
    @ViewInject(R.id.iv_yl)
    private ImageView iv_yl;
    private PayOrderBean bean;
    /**
     * Order id taken from the bean in initData; every payment helper receives it.
     */
    private String id;

    @Override
    protected int getRid() {
        return R.layout.activity_camp_pay_ativity;
    }

    @Override
    protected void initTopView(TopView topView) {
        super.initTopView(topView);
        topView.setText("确认订单并支付");
    }

    @Override
    protected void initView() {
        super.initView();
        // initData runs before initOnclick, so id is already set by the time any payment click can
        // happen.
        initData();
        initOnclick();
    }

    private void goPay() {
        // payType() only ever writes 1, 2 or 3, so the default branch is reached only if the field
        // is changed elsewhere.
        switch (payType) {
            case 1:
                payZFB();
                break;
            case 2:
                payWX();
                break;
            case 3:
                payYL();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three icons to the unselected image, then marks the tapped one. Any ImageView
     * other than iv_zfb or iv_wx is treated as iv_yl.
     */
    private void payType(ImageView iv) {
        iv_zfb.setImageResource(R.drawable.dfy_icon_zhi_circle);
        iv_wx.setImageResource(R.drawable.dfy_icon_zhi_circle);
        iv_yl.setImageResource(R.drawable.dfy_icon_zhi_circle);
        if (iv == iv_zfb) {
            iv_zfb.setImageResource(R.drawable.dfy_icon_zhi_dian);
            payType = 1;
        } else if (iv == iv_wx) {
            iv_wx.setImageResource(R.drawable.dfy_icon_zhi_dian);
            payType = 2;
        } else {
            iv_yl.setImageResource(R.drawable.dfy_icon_zhi_dian);
            payType = 3;
        }
    }

    // 支付类型,1支付宝 2微信 3银联
    private int payType = 1;

    private void payYL() {
        new Pay_yl(this, id, "http://biz.example/camp/upopapp.php").pay();
    }

    private void payWX() {
        new Pay_wx(this, id, "http://biz.example/camp/weixinApp.php").pay();

    }

    private void payZFB() {
        new Pay_zfb(id, this, "http://biz.example/camp/alipay.php", 2).Pay();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zfb:
                payType(iv_zfb);
                break;
            case R.id.iv_wx:
                payType(iv_wx);
                break;
            case R.id.iv_yl:
                payType(iv_yl);
                break;
            case R.id.bt_submit:
                goPay();
                break;
        }
    }

    private void initOnclick() {
        submit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPay();
            }
        });
        iv_zfb.setOnClickListener(this);
        iv_wx.setOnClickListener(this);
        iv_yl.setOnClickListener(this);
    }

    private void initData() {
        ActivityUtil.allActivity.add(this);
        bean = (PayOrderBean) getIntent().getSerializableExtra("entity");
        order_des_name.setText(bean.getCampName());
        yh_name_tv.setText(bean.getYhName());
        name1_tv.setText(bean.getName1());
        name2_ev.setText(bean.getName2());
        call1_ev.setText(bean.getCall1());
        call2_ev.setText(bean.getCall2());
        id = bean.getOrder_id();
        time_address_ev.setText(bean.getTime_address());
        // Visibility follows the text actually set, so an empty time/address value hides the
        // field.
        if (time_address_ev.getText().toString().isEmpty()) {
            time_address_ev.setVisibility(View.GONE);
        } else {
            time_address_ev.setVisibility(View.VISIBLE);
            time_address_ev.setText(bean.getTime_address());
        }
        // delivery_way "1" relabels the section for pickup (time to collect) and "2" for mailing
        // (postal address). Any other value hides the whole time_address_ll block.
        if (bean.getDelivery_way().equals("1")) {
            get_type_tv.setText("自取信息");
            time_address_tv.setText("取货时间");
        } else if (bean.getDelivery_way().equals("2")) {
            get_type_tv.setText("邮寄信息");
            time_address_tv.setText("邮寄地址");
        } else {
            findViewById(R.id.time_address_ll).setVisibility(View.GONE);
        }
        // The empty-string prefix makes the count text, since setText with an int argument would
        // treat the number as a resource id.
        tv_count.setText("" + bean.getNum());
        // Prices are shown exactly as the bean returns them, between a ¥ prefix and a 元 suffix,
        // with no number formatting.
        order_money_tv.setText("¥" + bean.getPrice() + "元");
        order_allmoney_tv.setText("¥" + bean.getAllPrice() + "元");
    }
}

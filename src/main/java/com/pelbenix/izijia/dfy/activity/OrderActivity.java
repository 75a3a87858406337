package com.pelbenix.izijia.dfy.activity;

import com.pelbenix.izijia.dfyli.Const.Cons;
import com.pelbenix.izijia.dfyli.drive.activity.goods.OrderItemActivity;

/**
 * 我的订单（自驾租车、自驾团、营地三页），支付页放弃支付后进入
 */
public class OrderActivity extends OrderItemActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Cons.idrive_order_state = 0;
    }
}

/*
 * Order list that adds a top-bar button leading to the private custom order list, and resets the
 * shared order-state flag when the page is destroyed.
 */
package com.pelbenix.izijia.dfy.activity;

import android.content.Intent;
import android.view.View;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.Const.Cons;
import com.pelbenix.izijia.dfyli.drive.activity.goods.OrderItemActivity;
import com.pelbenix.izijia.mainfunction.PersonalTailor.PersonalOrderListActivity;

/**
 * 我的订单（自驾租车、自驾团、营地三页），支付页放弃支付后或侧滑菜单进入；右上角进入私人定制订单
 */
public class OrderActivity extends OrderItemActivity {

    @Override
    public void setListener() {
        // Calling super first keeps the inherited listeners before this one is added.
        super.setListener();
        findViewById(R.id.tool_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderActivity.this, PersonalOrderListActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resetting to 0 keeps the static order state from carrying on past this page.
        Cons.idrive_order_state = 0;
    }
}

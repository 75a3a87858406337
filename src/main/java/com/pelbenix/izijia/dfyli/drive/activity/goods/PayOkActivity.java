/*
 * Shows the result screen for a paid order. It reads the order id that PayActivity puts under
 * "order" and asks PayReturnPresenter for that order's details with the logged-in user's uid and
 * auth. The presenter answers in getOrderStatusView, which fills the text views. initData uses
 * order_id from initView, so it depends on initView running first.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.order.PayReturnBean;
import com.pelbenix.izijia.dfyli.drive.presenter.order.PayReturnPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

public class PayOkActivity extends BaseDemoActivity implements PayReturnPresenter.IOrderItemView {

    private TextView mTvPayStatus;
    private TextView mTvTitle;
    private TextView mTvOrder;
    private TextView mTvPname;
    private TextView mTvTime;
    private TextView mTvType;
    private TextView mTvMoney;
    private PayReturnPresenter mReturnPresenter;
    UserVo userInfo;
    private String order_id;
    private ToolTitle mToolbar;

    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        // The back listener and the second right button both just finish this activity.
        mToolbar.setOnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setToolRightTwoVisable(true).setRightTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setToolRightOneVisiable(false).setToolTitle("支付成功");

        // Stays null when the activity is started without the "order" extra, and that null is
        // passed on to the presenter.
        order_id = getIntent().getStringExtra("order");
    }

    @Override
    public void initData() {
        // The presenter calls back getOrderStatusView with the requested order's data.
        mReturnPresenter = new PayReturnPresenter(this);
        //用户登录信息
        userInfo = Util.getUserInfo();
        //订单详情
        mReturnPresenter.getOrderItemData(userInfo.getUid(), userInfo.getAuth(), order_id);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected int getInflaterView() {
        return R.layout.dfyli_activity_payok;
    }

    private void initAllView() {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvPayStatus = (TextView) findViewById(R.id.tv_pay_status);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mTvPname = (TextView) findViewById(R.id.tv_pname);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
    }

    //订单详情数据返回
    @Override
    public void getOrderStatusView(PayReturnBean orderItemBean) {
        // Only result 0 fills the views; any other result leaves the layout's own texts.
        if (orderItemBean.getResult() == 0) {
            PayReturnBean.DataBean data = orderItemBean.getData();
            mTvPname.setText(data.getGoods_name());
            // The order money goes into mTvTitle, not mTvMoney.
            mTvTitle.setText("￥" + data.getOrder_money());
            mTvOrder.setText(data.getOrder_sn());
            mTvType.setText(data.getPay_name());
            // pay_status is compared as a String; "0", "1" and any other value all leave the views
            // unchanged.
            switch (data.getPay_status()){
                case "0":
                    //未支付

                    break;
                case "1":
                    //已支付

                    break;
            }
        }
    }
}

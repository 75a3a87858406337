/*
 * Top-up screen. A submit click validates the amount and asks ChuzhiPresenter to create a top-up
 * record. successView passes the record id to PayThridPresenter for Alipay order info, and
 * successAliPayView hands that string to the Alipay SDK on a worker thread. The result comes back
 * through mHandler to onAliPayResult. The loading dialog spans both network calls, and mMoney
 * carries the entered amount from the click through to the success screen.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.pay.PayResult;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.crash.AliPayBean;
import com.pelbenix.izijia.dfyli.drive.bean.crash.ChuZhiBean;
import com.pelbenix.izijia.dfyli.drive.bean.crash.WXinPayBean;
import com.pelbenix.izijia.dfyli.drive.model.ChuZhiModel;
import com.pelbenix.izijia.dfyli.drive.presenter.crash.ChuzhiPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.pay.PayThridPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

/**
 * 储值（充值余额）：先在 surplus_order.php 生成储值单，再用支付宝（alipay.php，type=2）支付，
 * 支付宝返回 9000 后进入储值成功页（ChuZhiOkActivity）。
 * 打开时 "minMoney" 为单笔最低储值金额，"minFMoney" 为领取奖励的起始金额，"fmoney" 为奖励比例
 */
public class ChuZhiActivity extends BaseDemoActivity implements ChuzhiPresenter.IChuZhiView, PayThridPresenter.IPayView {

    /**
     * 储值使用的支付方式：支付宝
     */
    private static final String PAYMENT_ALIPAY = "2";
    /**
     * alipay.php 的 type：1 订单支付，2 储值
     */
    private static final String PAY_TYPE_CHUZHI = "2";

    private ToolTitle mToolbar;
    private EditText mEtMoney;
    private TextView mTvTishi;
    private TextView mTvOk;
    private ChuzhiPresenter mChuzhiPresenter;
    private PayThridPresenter mThridPresenter;
    private UserVo userInfo;
    /**
     * It is 0 when the intent has no "minMoney", so any positive amount passes the minimum check.
     */
    private double mMinMoney;
    /**
     * Kept from the click so the success screen shows the amount the user entered.
     */
    private String mMoney;
    /**
     * Bound to the main looper so the Alipay result, produced on a worker thread, is handled on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_chuzhi;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mTvTishi = (TextView) findViewById(R.id.tv_tishi);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
        mToolbar.setToolTitle("储值")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);

        mMinMoney = getIntent().getDoubleExtra("minMoney", 0);
        String minFMoney = getIntent().getStringExtra("minFMoney");
        String fmoney = getIntent().getStringExtra("fmoney");
        StringBuilder tishi = new StringBuilder();
        // Example: minMoney 100, minFMoney "500" and fmoney "5%" give
        // "单笔储值不低于100.0元；单笔储值满500元，按5%赠送奖励". The double prints with ".0", and the separator is
        // added only when both parts exist.
        if (mMinMoney > 0) {
            tishi.append("单笔储值不低于").append(mMinMoney).append("元");
        }
        if (!TextUtils.isEmpty(minFMoney) && !TextUtils.isEmpty(fmoney)) {
            if (tishi.length() > 0) {
                tishi.append("；");
            }
            tishi.append("单笔储值满").append(minFMoney).append("元，按").append(fmoney).append("赠送奖励");
        }
        mTvTishi.setText(tishi.toString());
        // With neither part present the text is empty and the hint is hidden.
        mTvTishi.setVisibility(tishi.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // Read once when the screen opens; the uid and auth used by both requests come from this
        // snapshot.
        userInfo = Util.getUserInfo();
        mChuzhiPresenter = new ChuzhiPresenter(this);
        mThridPresenter = new PayThridPresenter(this);
    }

    @Override
    public void setListener() {
        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = mEtMoney.getText().toString().trim();
                double amount;
                // Empty or non-numeric text fails parsing and gets the same prompt as a zero or
                // negative amount.
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    toastLong("请输入储值金额!");
                    return;
                }
                if (amount <= 0) {
                    toastLong("请输入储值金额!");
                    return;
                }
                // With a minimum of 100, an input of 99.5 is rejected here.
                if (amount < mMinMoney) {
                    toastLong("单笔储值不能低于" + mMinMoney + "元!");
                    return;
                }
                // The trimmed text is sent as typed, so "50.00" stays "50.00" rather than becoming
                // the parsed 50.0.
                mMoney = money;
                showDialog("提交中...");
                mChuzhiPresenter.getData(userInfo.getUid(), userInfo.getAuth(), money, PAYMENT_ALIPAY);
            }
        });
    }

    /**
     * 储值单生成后用支付宝支付
     */
    @Override
    public void successView(ChuZhiBean entity) {
        // A missing or empty rec_id counts as failure. Only on failure is the dialog closed here;
        // on success it stays up until successAliPayView.
        if (entity.getResult() == 0 && entity.getData() != null && !TextUtils.isEmpty(entity.getData().getRec_id())) {
            mThridPresenter.AliPayData(userInfo.getUid(), userInfo.getAuth(), entity.getData().getRec_id(), PAY_TYPE_CHUZHI);
        } else {
            dismissDialog();
            toastLong(TextUtils.isEmpty(entity.getMsg()) ? "储值下单失败!" : entity.getMsg());
        }
    }

    @Override
    public void successAliPayView(AliPayBean bean) {
        dismissDialog();
        if (bean.getResult() == 0 && bean.getData() != null) {
            // The inner data string is the signed order info the Alipay SDK expects.
            aLiPay(bean.getData().getData());
        } else {
            toastLong(TextUtils.isEmpty(bean.getMsg()) ? "获取支付信息失败!" : bean.getMsg());
        }
    }

    /**
     * 储值只用支付宝，不会请求微信支付
     */
    @Override
    public void successWXPayView(WXinPayBean bean) {
    }

    /**
     * PayTask.pay 会阻塞到支付结束，放在子线程执行，结果回到主线程处理
     */
    private void aLiPay(final String info) {
        // PayTask.pay blocks until the user leaves the Alipay screen, so it must not run on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChuZhiActivity.this);
                // The second argument asks the SDK to show its own loading indicator.
                final String result = alipay.pay(info, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAliPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onAliPayResult(String result) {
        PayResult payResult = new PayResult(result);
        String resultStatus = payResult.getResultStatus();
        // 9000 is treated as paid, 8000 as awaiting confirmation, and every other status as
        // failure.
        if (TextUtils.equals(resultStatus, "9000")) {
            toastLong("储值成功!");
            Intent intent = new Intent(mContext, ChuZhiOkActivity.class);
            // The model gets type 2 alongside the amount; the form is finished so back does not
            // return to it after paying.
            intent.putExtra("order", new ChuZhiModel().setMoney(mMoney).setType(2));
            startActivity(intent);
            finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            toastLong("支付结果确认中");
        } else {
            toastLong("支付失败");
        }
    }
}

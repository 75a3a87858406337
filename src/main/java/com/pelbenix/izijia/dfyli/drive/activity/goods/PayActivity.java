/*
 * Shows the amounts and the person list of an order, then pays for it by WeChat, Alipay or account
 * balance with a password. The submit button sends order_id through PayThridPresenter or
 * PayBalancePresenter. Their callbacks either hand a signed request to the WeChat SDK, run
 * Alipay's PayTask on a worker thread whose result comes back through handler, or open
 * PayOkActivity. order_id is the shared state: initView sets it from the intent, and every
 * presenter call and every PayOkActivity launch reads it. A String posted on EventBus can also
 * open PayOkActivity, so registration in onCreate is paired with unregistration in onDestroy.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.activity.OrderActivity;
import com.pelbenix.izijia.dfy.pay.PayResult;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.Const.Cons;
import com.pelbenix.izijia.dfyli.drive.adapter.PayInfoAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.base.ContentApi;
import com.pelbenix.izijia.dfyli.drive.bean.crash.AliPayBean;
import com.pelbenix.izijia.dfyli.drive.bean.crash.WXinPayBean;
import com.pelbenix.izijia.dfyli.drive.bean.order.OrderPayBean;
import com.pelbenix.izijia.dfyli.drive.bean.order.SubmitOrderBean;
import com.pelbenix.izijia.dfyli.drive.dialog.PayPassWordDialog;
import com.pelbenix.izijia.dfyli.drive.model.YouKeModel;
import com.pelbenix.izijia.dfyli.drive.presenter.pay.PayBalancePresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.pay.PayThridPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.vo.UserVo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Implements both presenters' view interfaces and ToolTitle.OtherHandle, so network results and
 * the toolbar's back action all call back into this activity.
 */
public class PayActivity extends BaseDemoActivity implements PayThridPresenter.IPayView
        , PayBalancePresenter.IPayView, ToolTitle.OtherHandle {

    //微信
    IWXAPI wxapi;
    //第三方支付
    private PayThridPresenter mThridPresenter;
    //余额支付
    private PayBalancePresenter mBalancePresenter;
    //用户登录信息
    UserVo userInfo;
    //订单信息
    SubmitOrderBean mSubmitOrderBean;
    //订单详情
    OrderPayBean.DataBean mOrderItemBean;
    //订单id
    private String order_id;

    //根控件
    private TextView mTvAdd, mTvDate, mTvType, mTvPerson, mTvMoney;
    private TextView mTvTimeone;
    private TextView mTvJb, mTvCp, mTvBx, mTvYh, mTvJbjb;
    private RecyclerView mRecyItem;
    private ToolTitle mToolbar;
    private LinearLayout mTvOrderdetail;
    /**
     * Shown and hidden together with mRecyItem by the mTvOrdetail click listener.
     */
    private LinearLayout mLinItem;
    //底部
    private TextView mTvCrash, mTvOrdetail;
    /**
     * The submit handler tests these three buttons in the order WeChat, Alipay, balance and acts
     * on the first one checked; if none is checked, a tap does nothing.
     */
    private RadioButton mRbWechat;
    private RadioButton mRbAlipay;
    private RadioButton mRbChuzhipay;
    private TextView mTvSubmit;
    //游客数据
    private ArrayList<YouKeModel> mYoukeModel;
    //订单
    private PayInfoAdapter mPayInfoAdapter;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_pay;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets EventBus deliver String events to onEventMainThread; the registration lasts until
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        mToolbar.setToolTitle("支付方式").setBackListener(this).
                setToolRightOneVisiable(false).setToolRightTwoVisable(false);
        //订单传递过来
        mSubmitOrderBean = (SubmitOrderBean) getIntent().getSerializableExtra("order");
        // The key "oreder_item" must match the key the sending screen uses, or this bean stays
        // null.
        mOrderItemBean = (OrderPayBean.DataBean) getIntent().getSerializableExtra("oreder_item");
        // Either extra, both or neither may be present. If both are, the second block runs after
        // this one and its texts, order_id and list replace these. If neither is, order_id stays
        // null and submit only shows the empty-order toast.
        if (mSubmitOrderBean != null) {
            SubmitOrderBean.DataBean data = mSubmitOrderBean.getData();
            mTvCrash.setText("￥" + data.getOrder_money());
            // Appending "" turns the id into the String that the presenters and PayOkActivity
            // take.
            order_id = data.getOrder_id() + "";
            mTvJb.setText("￥" + data.getCh_money());
            // Double concatenation prints a decimal, so 100 + 20 + 5 shows as "￥125.0".
            double v = data.getPiao_money() + data.getDao_money() + data.getXian_money();
            mTvCp.setText("￥" + v);
            mTvBx.setText("￥" + data.getXian_money());
            mTvJbjb.setText("￥" + data.getGold());
            //底部游客列表
            ArrayList<SubmitOrderBean.DataBean.YoukeBean> youke = data.getYouke();
            mYoukeModel = new ArrayList<>();
            // getYouke() must return a list here; an empty one gives the adapter an empty list.
            for (int i = 0; i < youke.size(); i++) {
                YouKeModel model = new YouKeModel();
                model.setName(youke.get(i).getName());
                model.setZjhm(youke.get(i).getZjhm());
                mYoukeModel.add(model);
            }
            initRecyclerView(mYoukeModel);

            //移除activity
            for (int i = 0; i < ActivityUtil.allActivity.size(); i++) {
                // Finishes each activity held in ActivityUtil.allActivity, and only on the
                // submitted-order path, not when the activity is opened with an order item.
                ActivityUtil.allActivity.get(i).finish();
            }

        }
        if (mOrderItemBean != null) {
            mTvCrash.setText("￥" + mOrderItemBean.getOrder_money());
            order_id = mOrderItemBean.getOrder_id() + "";
            mTvJb.setText("￥" + mOrderItemBean.getCh_money());
            // Same three-part sum as the submitted-order path, built from the fee getters of the
            // order-item bean.
            double v = mOrderItemBean.getPiao_fee() + mOrderItemBean.getXian_fee() + mOrderItemBean.getDao_fee();
            mTvCp.setText("￥" + v);
            mTvBx.setText("￥" + mOrderItemBean.getXian_fee());
            mTvJbjb.setText("￥" + mOrderItemBean.getGold());
            //底部游客列表
            mYoukeModel = new ArrayList<>();
            ArrayList<OrderPayBean.DataBean.YoukeBean> youke = mOrderItemBean.getYouke();
            for (int i = 0; i < youke.size(); i++) {
                YouKeModel model = new YouKeModel();
                model.setName(youke.get(i).getName());
                model.setZjhm(youke.get(i).getZjhm());
                mYoukeModel.add(model);
            }
            initRecyclerView(mYoukeModel);
        }

    }

    /**
     * Builds a new layout manager and adapter on each call, so when both beans are present the
     * second call's list replaces the first.
     */
    private void initRecyclerView(ArrayList<YouKeModel> mYoukeModel) {
        //游客信息
        mRecyItem.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyItem.setHasFixedSize(true);
        mPayInfoAdapter = new PayInfoAdapter(0);
        mRecyItem.setAdapter(mPayInfoAdapter);
        mPayInfoAdapter.setNewData(mYoukeModel);
    }

    @Override
    public void initData() {
        //微信注册
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registers with the same app id given to createWXAPI; wxapi is later used by
        // successWXPayView to send the payment request.
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        // The presenters take this activity as their view, so their results arrive in
        // successWXPayView, successAliPayView and successPayView.
        mThridPresenter = new PayThridPresenter(this);
        mBalancePresenter = new PayBalancePresenter(this);
        //用户登录信息
        userInfo = Util.getUserInfo();

    }

    /**
     * EventBus calls this method on the main thread for every posted String. ContentApi.CODE is
     * set to 1 for any value, but only "1" opens PayOkActivity with the current order_id.
     */
    public void onEventMainThread(String code) {
        ContentApi.CODE = 1;
        if (code.equals("1")) {
            //转跳支付成功页面
            Intent intent = new Intent(mContext, PayOkActivity.class);
            intent.putExtra("order", order_id);
            startActivity(intent);
        }
    }


    @Override
    public void setListener() {
        //立即支付
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            // order_id is non-null only when one of the intent beans was present.
            @Override
            public void onClick(View view) {
                //验证订单号
                if(order_id != null){
                    //判断支付方式
                    if (mRbWechat.isChecked()) {
                        //微信支付
                        mThridPresenter.WXPayData(userInfo.getUid(), userInfo.getAuth(), order_id, "1");
                    } else if (mRbAlipay.isChecked()) {
                        //支付宝
                        mThridPresenter.AliPayData(userInfo.getUid(), userInfo.getAuth(), order_id, "1");
                    } else if (mRbChuzhipay.isChecked()) {
                        //余额支付
                        final PayPassWordDialog payPassWordDialog = PayPassWordDialog.newInstance();
                        payPassWordDialog.setOnClick(new PayPassWordDialog.OnClickLis() {
                            @Override
                            public void setOnClick(View view) {
                                //密码
                                String password = payPassWordDialog.getPassword();
                                // An empty password keeps the dialog open with a toast; otherwise
                                // the balance request is sent and the dialog closes, and the
                                // answer arrives in successPayView.
                                if (TextUtils.isEmpty(password)) {
                                    toastLong("请输入密码!");
                                } else {
                                    mBalancePresenter.BalancePayData(userInfo.getUid(), userInfo.getAuth(), order_id, password);
                                    payPassWordDialog.dismiss();
                                }
                            }
                        });
                        payPassWordDialog.show(getFragmentManager(), "xxx");
                    }
                }else{
                    toastLong("订单为空!");
                }

            }
        });
        //订单详情
        mTvOrdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on mRecyItem's state alone. mRecyItem starts visible, so the first tap
                // hides both views, whatever mLinItem's starting state is.
                if (mRecyItem.getVisibility() == View.VISIBLE) {
                    mRecyItem.setVisibility(View.GONE);
                    mLinItem.setVisibility(View.GONE);
                } else {
                    mRecyItem.setVisibility(View.VISIBLE);
                    mLinItem.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    //阿里支付返回
    @Override
    public void successAliPayView(AliPayBean commonBean) {
        // Only result 0 starts Alipay; any other result does nothing. The nested data string is
        // passed as the order info to PayTask.
        if (commonBean.getResult() == 0) {
            //调用支付宝支付接口
            aLiPay(commonBean.getData().getData());

        }
    }


    //支付宝支付
    private static final int ZFB_PAY_FLAG = 1;
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and can show toasts and start activities from the Alipay result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ZFB_PAY_FLAG:
                    // PayResult parses the raw string that PayTask.pay returned; only its status
                    // decides the branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toastLong("支付成功!");
                        //转跳支付成功页面
                        Intent intent = new Intent(mContext, PayOkActivity.class);
                        intent.putExtra("order", order_id);
                        startActivity(intent);
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            CustomToast.showToast("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            CustomToast.showToast("支付失败");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //阿里支付
    private void aLiPay(final String info) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and posts
        // the result back instead of touching views.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(info,true);

                // what is set to ZFB_PAY_FLAG so the message lands in the handler's only handled
                // case.
                Message msg = Message.obtain();
                msg.what = ZFB_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    //微信返回
    @Override
    public void successWXPayView(WXinPayBean commonBean) {
        //等待回调结果
        ContentApi.CODE = 2;
        // ContentApi.CODE was set to 2 before this check, so it changes even when the result is
        // not 0.
        if (commonBean.getResult() == 0) {
            WXinPayBean.DataBean data = commonBean.getData();
            try {
                // Each field is copied unchanged from the server's answer, because the WeChat
                // payment signature covers these values.
                PayReq request = new PayReq();
                request.appId = data.getAppid();
                request.partnerId = data.getPartnerid();
                request.prepayId = data.getPrepayid();
                request.packageValue = data.getPackageX();
                request.nonceStr = data.getNoncestr();
                request.timeStamp = data.getTimestamp();
                request.sign = data.getSign();
                wxapi.sendReq(request);//调用微信支付接口
            } catch (Exception e) {

            }
        }
    }

    //余额支付
    @Override
    public void successPayView(AliPayBean commonBean) {
        //0 成功
        if (commonBean.getResult() == 0) {
            //转跳支付成功页面
            Intent intent = new Intent(mContext, PayOkActivity.class);
            intent.putExtra("order", order_id);
            startActivity(intent);
        }
        // err is checked whether or not result was 0. Values 1 to 5 each show their own toast, for
        // example 4 shows the wrong-password message; any other value shows nothing.
        int err = commonBean.getErr();
        switch (err) {
            case 1:
                //订单不能为空
                toastLong("订单不能为空!");
                break;
            case 2:
                //订单已支付
                toastLong("订单已支付!");
                break;
            case 3:
                //密码不能为空
                toastLong("密码不能为空!");
                break;
            case 4:
                //密码不正确
                toastLong("密码不正确!");
                break;
            case 5:
                //余额不足
                toastLong("余额不足!");
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the onCreate registration so EventBus holds no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initAllView() {
        //标题
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        // Routes the toolbar's back action to otherHandle, which opens the same leave dialog as
        // the back key.
        mToolbar.setOtherHandle(this);
        //上部
        mTvAdd = (TextView) findViewById(R.id.tv_add);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvPerson = (TextView) findViewById(R.id.tv_person);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvTimeone = (TextView) findViewById(R.id.tv_timeone);
        //详情
        mTvOrderdetail = (LinearLayout) findViewById(R.id.tv_orderdetail);
        mLinItem = (LinearLayout) findViewById(R.id.lin_item);
        mTvJb = (TextView) findViewById(R.id.tv_jb);
        mTvCp = (TextView) findViewById(R.id.tv_cp);
        mTvBx = (TextView) findViewById(R.id.tv_bx);
        mTvYh = (TextView) findViewById(R.id.tv_yh);
        mTvJbjb = (TextView) findViewById(R.id.tv_jbjb);
        mRecyItem = (RecyclerView) findViewById(R.id.recy_item);
        // Forced visible so the detail toggle's first tap hides the list.
        mRecyItem.setVisibility(View.VISIBLE);
        //底部
        mTvCrash = (TextView) findViewById(R.id.tv_crash);
        mTvOrdetail = (TextView) findViewById(R.id.tv_ordetail);

        mRbWechat = (RadioButton) findViewById(R.id.rb_wechat);
        mRbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        mRbChuzhipay = (RadioButton) findViewById(R.id.rb_chuzhipay);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    // 返回键弹出取消支付提示
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not finish; it leaves only
        // through the dialog's positive button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showChosePayOrLeaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 点击返回键，弹出对话框提醒
    private void showChosePayOrLeaveDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(("温馨提示"));
        dialog.setMessage(("您要取消支付吗？"));
        // 继续支付
        dialog.setNegativeButton("继续支付",
                new DialogInterface.OnClickListener() {
                    // Does nothing; the dialog's default dismissal leaves the user on this screen.
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                    }
                });
        // 离开
        dialog.setPositiveButton("暂时不想支付",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Opens OrderActivity, sets Cons.idrive_order_state to 3, then finishes
                        // this activity.
                        Toast.makeText(PayActivity.this, "如果不支付你的订单将在24小时后取消", Toast.LENGTH_SHORT).show();
                        //跳转到我的订单页面
                        Intent intent = new Intent(PayActivity.this, OrderActivity.class);
                        startActivity(intent);
                        Cons.idrive_order_state=3;
                        finish();
                    }

                });
        dialog.show();
    }

    /**
     * Called by ToolTitle once setOtherHandle(this) has run in initAllView.
     */
    @Override
    public void otherHandle() {
        //弹出对话框
        showChosePayOrLeaveDialog();
    }
}

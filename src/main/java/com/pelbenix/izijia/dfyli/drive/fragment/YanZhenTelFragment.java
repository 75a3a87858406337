/*
 * Phone-number verification: the user enters a mobile number, asks for an SMS code through
 * TelCodePresenter, then types the code, and a host reads both values through getTel and getCode.
 * lazyLoad binds the views, loads the user info, creates a 60-second countdown and the presenter.
 * All of these must exist before the send button's click handler can run. A send request disables
 * the button and shows the seconds left until the timer finishes. The presenter answers through
 * successView, whose err codes become toasts, while failedView does nothing.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseFragment;
import com.pelbenix.izijia.dfyli.drive.bean.rz.UserRZBean;
import com.pelbenix.izijia.dfyli.drive.presenter.rz.TelCodePresenter;
import com.pelbenix.izijia.vo.UserVo;

public class YanZhenTelFragment extends BaseFragment implements TelCodePresenter.ITelCodeView {

    private LinearLayout mLineTel;
    private EditText mEtTel;
    private TextView mTvYanzhen;
    private EditText mEtCode;
    private TextView mTvYingdao;

    private String tel;
    private String code;
    UserVo userInfo;
    private MyCountDownTimer mCountDownTimer;
    private TelCodePresenter mCodePresenter;


    public static YanZhenTelFragment newInstance() {
        return new YanZhenTelFragment();
    }

    @Override
    public int setInflaterView() {
        return R.layout.dfy_fragment_yanzhentel;
    }

    @Override
    public void initView(Bundle bundle) {



    }

    @Override
    protected void lazyLoad() {

        initAllView();
        userInfo = Util.getUserInfo();
        // 60 * 1000 = 60000 ms in total with a tick every 1000 ms, the same 60-second spacing the
        // server reports as err 2.
        mCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        mCodePresenter = new TelCodePresenter(this);


        mTvYingdao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mTvYanzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //发送 验证码
                tel = mEtTel.getText().toString().trim();
                // An empty number is checked before the format check, so each case gets its own
                // toast.
                if (!TextUtils.isEmpty(tel)) {
                    if (RegexUtils.isMobileExact(tel)) {
                        // Sends the user's uid, the fixed "2" and the number; the result arrives
                        // later in successView or failedView.
                        mCodePresenter.getData(userInfo.getUid(), "2", tel);
                        // The countdown starts as soon as the request is sent, not when the answer
                        // arrives, so the button stays locked even if sending fails.
                        mCountDownTimer.start();
                    } else {
                        toastLong("手机号码不正确!");
                    }
                } else {
                    toastLong("手机号码不能为空!");
                }
            }
        });
    }

    /**
     * Re-reads the field each call, so it returns the current text, which may differ from the
     * number the code was sent to.
     */
    public String getTel() {
        tel = mEtTel.getText().toString().trim();
        return tel;
    }

    public String getCode() {
        code = mEtCode.getText().toString().trim();
        return code;
    }

    private void initAllView() {
        mLineTel = (LinearLayout) findViewById(R.id.line_tel);
        mEtTel = (EditText) findViewById(R.id.et_tel);
        mTvYanzhen = (TextView) findViewById(R.id.tv_yanzhen);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvYingdao = (TextView) findViewById(R.id.tv_yingdao);
    }


    @Override
    public void successView(UserRZBean commonBean) {
        // An answer that comes after the user has left the check has no screen to tell.
        if (getContext() == null) {
            return;
        }
        if (commonBean.getResult() == 0) {
            toastLong("验证码获取成功!");
        }
        // The err switch runs whatever result was, and err values other than 1 to 4 show no toast.
        switch (commonBean.getErr()) {
            case 1: //	手机号不能为空
                toastLong("手机号不能为空!");
                break;
            case 2: //	每60秒之内发送一次
                toastLong("每60秒之内发送一次!");
                break;
            case 3:// 验证码已达到当天最大数量
                toastLong("验证码已达到当天最大数量!");
                break;
            case 4:
                toastLong("发送失败!");
                break;
            default:
                break;
        }
    }

    @Override
    public void failedView() {
    }

    /**
     * A non-static inner class, so it reaches the enclosing fragment's mTvYanzhen and
     * getResources.
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        // 在倒计时过程中调用
        @Override
        public void onTick(long millisUntilFinished) {

            if (mTvYanzhen != null) {
                // Making the button unclickable on each tick keeps it disabled for the whole
                // countdown until onFinish restores it.
                mTvYanzhen.setClickable(false);
                mTvYanzhen.setTextColor(getResources().getColor(R.color.color_mid));
                // Integer division drops the remainder, so for example 59400 ms left shows "59s".
                mTvYanzhen.setText(millisUntilFinished / 1000 + "s");
            }

        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            if (mTvYanzhen != null) {
                mTvYanzhen.setText("验证码");
                mTvYanzhen.setTextColor(getResources().getColor(R.color.color_43839));
                mTvYanzhen.setClickable(true);
            }


        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any further onTick or onFinish calls, which would otherwise call getResources on a
        // fragment that is no longer attached.
        mCountDownTimer.cancel();
    }
}

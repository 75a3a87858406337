/*
 * Changes the payment password in one of two modes held in i: 1 verifies with an SMS code and 2
 * verifies with the old password. Tapping mTvType flips the mode and swaps which input row is
 * visible. The toolbar's right button checks that the new password and its confirmation match and
 * that the fields are filled. It then calls resetCodePassData or resetOldPassData, whose replies
 * return in successCodeView or successOldView. mTvYanzhen requests a code through TelCodePresenter
 * and starts a 60-second countdown that locks the button; onDestroy cancels that countdown.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.crash.ResetPasswordBean;
import com.pelbenix.izijia.dfyli.drive.bean.rz.UserRZBean;
import com.pelbenix.izijia.dfyli.drive.presenter.crash.ResetPasswordPresenter;
import com.pelbenix.izijia.dfyli.drive.presenter.rz.TelCodePresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

public class UpdatePassActivity extends BaseDemoActivity implements TelCodePresenter.ITelCodeView, ResetPasswordPresenter.IResetPasswordView {

    private TextView mTvTel;
    private EditText mEtCode;
    private TextView mTvYanzhen;
    private EditText mEtPass, mEtYanzhenpass;
    private TelCodePresenter mTelCodePresenter;
    private ResetPasswordPresenter mPasswordPresenter;
    UserVo userInfo;
    private MyCountDownTimer mCountDownTimer;
    private ToolTitle mToolbar;
    /**
     * Mode flag. Only 1 (verification code) and 2 (old password) are ever assigned, and the
     * mTvType toggle keeps it within those two values.
     */
    private int i = 1;
    private TextView mTvType;
    private EditText mEtOldpass;
    private LinearLayout mLnYan;
    private LinearLayout mLnOld;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_updatepass;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        mToolbar.setBackListener(this)
                .setToolTitle("修改支付密码")
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(true)
                .setRightTwoText("确定");
    }


    @Override
    public void initData() {
        // Runs 60,000 ms in total with a tick every 1,000 ms, so the button label counts down from
        // about 60s before onFinish restores it.
        mCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
        userInfo = Util.getUserInfo();
        mTelCodePresenter = new TelCodePresenter(this);
        mPasswordPresenter = new ResetPasswordPresenter(this);
        // The user name is shown here as the bound phone number. The same value is passed as the
        // phone when a code is requested.
        mTvTel.setText("您绑定的手机号码是" + userInfo.getUserName() + ",请点击获取验证码!");
    }

    @Override
    public void setListener() {
        mToolbar.setRightTwoListener(new View.OnClickListener() {
            public void onClick(View v) {
                String password = mEtPass.getText().toString().trim();
                String qrPassWord = mEtYanzhenpass.getText().toString().trim();
                // Equality is checked before emptiness. Two empty fields count as equal and pass
                // this check, and the per-mode checks below then catch them with the "fill in the
                // information" toast.
                if (!password.equals(qrPassWord)) {
                    toastLong("新密码与验证密码不一致!");
                } else {
                    if (i == 2) {//如果为旧密码
                        String oldPass = mEtOldpass.getText().toString().trim();
                        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(qrPassWord) && !TextUtils.isEmpty(oldPass)) {
                            mPasswordPresenter.resetOldPassData(userInfo.getUid(), userInfo.getAuth(), oldPass, password, qrPassWord);
                        } else {
                            toastLong("请填写信息!");
                        }
                    } else if (i == 1) {//如果为验证码
                        String code = mEtCode.getText().toString().trim();
                        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(qrPassWord) && !TextUtils.isEmpty(code)) {
                            mPasswordPresenter.resetCodePassData(userInfo.getUid(), userInfo.getAuth(), code, password, qrPassWord);
                        } else {
                            toastLong("请填写信息!");
                        }
                    }

                }
            }
        });
        mTvYanzhen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Type "2" is passed to the code request. The countdown starts at once without
                // waiting for the reply, so even a failed request leaves the button locked until
                // the timer finishes.
                mTelCodePresenter.getData(userInfo.getUid(), "2", userInfo.getUserName());
                mCountDownTimer.start();
            }
        });
        mTvType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Moving from mode 1 to mode 2 shows the old-password row and hides the code row.
                // The phone hint becomes INVISIBLE rather than GONE, so it keeps its space in the
                // layout.
                if (i == 1) {
                    i++;
                    mLnOld.setVisibility(View.VISIBLE);
                    mLnYan.setVisibility(View.GONE);
                    mTvTel.setVisibility(View.INVISIBLE);
                } else if (i == 2) {
                    i = 1;
                    mLnOld.setVisibility(View.GONE);
                    mLnYan.setVisibility(View.VISIBLE);
                    mTvTel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAllView() {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mTvYanzhen = (TextView) findViewById(R.id.tv_yanzhen);
        mEtPass = (EditText) findViewById(R.id.et_pass);
        mEtYanzhenpass = (EditText) findViewById(R.id.et_yanzhenpass);
        mLnYan = (LinearLayout) findViewById(R.id.ln_yan);
        mLnOld = (LinearLayout) findViewById(R.id.ln_old);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mEtOldpass = (EditText) findViewById(R.id.et_oldpass);
    }

    /**
     * Reply to the code request. On a non-zero result the server's msg is shown, and the countdown
     * keeps running either way.
     */
    @Override
    public void successView(UserRZBean commonBean) {
        if (commonBean.getResult() == 0) {
            toastLong("获取验证码成功!");
        } else {
            toastLong(commonBean.getMsg());
        }
    }

    /**
     * Shows one generic network-failure toast and leaves the current mode and the timer unchanged.
     */
    @Override
    public void failedView() {
        toastLong("网络请求失败!");
    }

    /**
     * Reply for the old-password mode. A result of 0 closes the screen; any other result shows the
     * server's msg and keeps the form open for another try.
     */
    @Override
    public void successOldView(ResetPasswordBean commonBean) {
        if (commonBean.getResult() == 0) {
            toastLong("修改密码成功!");
            finish();
        } else {
            toastLong(commonBean.getMsg());
        }
    }

    /**
     * Reply for the code mode, handled the same way as the old-password reply.
     */
    @Override
    public void successCodeView(ResetPasswordBean commonBean) {
        if (commonBean.getResult() == 0) {
            toastLong("修改密码成功!");
            finish();
        } else {
            toastLong(commonBean.getMsg());
        }
    }


    /**
     * Inner class so that its callbacks can reach mTvYanzhen and the activity's resources
     * directly.
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * 构造函数
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // The null check guards the callbacks in case they run before the views are bound.
            if (mTvYanzhen != null) {
                mTvYanzhen.setClickable(false);
                mTvYanzhen.setTextColor(getResources().getColor(R.color.color_mid));
                // Integer division drops the fraction, so 59,400 ms remaining shows as "59s".
                mTvYanzhen.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (mTvYanzhen != null) {
                mTvYanzhen.setText("验证码");
                // Restores the label and colour and makes the button clickable again for a new
                // request.
                mTvYanzhen.setTextColor(getResources().getColor(R.color.color_43839));
                mTvYanzhen.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating views after the activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}

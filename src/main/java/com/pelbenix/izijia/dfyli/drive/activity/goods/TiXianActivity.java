/*
 * Withdrawal form screen: the confirm button reads name, bank, account number, payment password
 * and amount, and sends them with the user's uid and auth through CrashGetPresenter. The click
 * handler depends on userInfo and mCrashGetPresenter, which are set in initData. The presenter's
 * reply arrives in successView: a result of 0 reports success and closes the screen, and err codes
 * 1 to 3 each pick a specific error toast.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashGetBean;
import com.pelbenix.izijia.dfyli.drive.presenter.crash.CrashGetPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

public class TiXianActivity extends BaseDemoActivity implements
        CrashGetPresenter.ICrashGetView {

    private EditText mEtName, mEtNumber, mEtBlank, mEtMoney;
    private TextView mTvTishi;
    private EditText mEtTel, mEtPassword;
    private TextView mTvOk;
    private CrashGetPresenter mCrashGetPresenter;
    private UserVo userInfo;
    private ToolTitle mToolbar;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_tixian;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        mToolbar.setToolTitle("提现")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);
    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mCrashGetPresenter = new CrashGetPresenter(this);
    }

    @Override
    public void setListener() {
        mTvOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String name = mEtName.getText().toString().trim();
                String blank = mEtBlank.getText().toString().trim();
                String blankNum = mEtNumber.getText().toString().trim();
                String password = mEtPassword.getText().toString().trim();
                String money = mEtMoney.getText().toString().trim();
                // All five fields must be non-empty after trim, so a field holding only spaces
                // counts as blank. The amount is not checked as a number here; a zero amount or
                // one over the balance is reported back through err in successView.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(blank) &&
                        !TextUtils.isEmpty(blankNum) && !TextUtils.isEmpty(password) &&
                        !TextUtils.isEmpty(money)) {
                    // The arguments go in the order money, name, account number, bank, password.
                    // This is not the order the fields are read above, so keep it aligned with the
                    // presenter's signature.
                    mCrashGetPresenter.getData(userInfo.getUid(), userInfo.getAuth(), money, name, blankNum, blank, password);
                } else {
                    toastLong("请填写信息!");
                }
            }
        });

    }

    private void initAllView() {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mEtName = (EditText) findViewById(R.id.et_name);
        mEtNumber = (EditText) findViewById(R.id.et_number);
        mEtBlank = (EditText) findViewById(R.id.et_blank);
        mEtTel = (EditText) findViewById(R.id.et_tel);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mTvTishi = (TextView) findViewById(R.id.tv_tishi);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mTvOk = (TextView) findViewById(R.id.tv_ok);
    }


    @Override
    public void successView(CrashGetBean commonBean) {
        // A result of 0 shows the success toast and ends the activity.
        if (commonBean.getResult() == 0) {
            toastLong("提现申请成功!");
            finish();
        }
        // Only err values 1, 2 and 3 produce a message. Any other value, such as 4, falls through
        // the switch with no default and shows nothing.
        switch (commonBean.getErr()) {
            case 1:
                toastLong("提现金额不能为0元!");
                break;
            case 2:
                toastLong("支付密码错误!");
                break;
            case 3:
                toastLong("提现金额大于余额!");
                break;
        }
    }
}

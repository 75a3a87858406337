/*
 * A form for a password and its confirmation. lazyLoad binds the two fields, and each getter
 * returns its field's trimmed text, so a host must compare the two values itself and may call the
 * getters only after lazyLoad.
 */
package com.pelbenix.izijia.dfyli.drive.fragment;

import android.os.Bundle;
import android.widget.EditText;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.base.BaseFragment;

public class YanZhenPassFragment extends BaseFragment {

    private EditText mEtPass;
    private EditText mEtYanzhengPay;

    private String passWord;
    private String cPassWord;

    public static YanZhenPassFragment newInstance() {
        return new YanZhenPassFragment();
    }

    @Override
    public int setInflaterView() {
        return R.layout.dfy_fragment_yanzhenpass;
    }

    @Override
    public void initView(Bundle bundle) {


    }

    /**
     * Reads the second field (et_yanzheng_pay). Because of trim, leading or trailing spaces typed
     * into either field are dropped before any comparison.
     */
    public String getcPassWord() {
        return mEtYanzhengPay.getText().toString().trim();
    }

    public String getPassWord() {
        return mEtPass.getText().toString().trim();
    }

    @Override
    protected void lazyLoad() {
        mEtPass = (EditText) findViewById(R.id.et_pass);
        mEtYanzhengPay = (EditText) findViewById(R.id.et_yanzheng_pay);
    }
}

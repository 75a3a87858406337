/*
 * Order form for a chosen package. The package summary comes from the "order" extra, travellers
 * are picked in YouKeItemActivity and returned with result code 2, and the contact, invoice and
 * agreement fields are validated by submit. submit then sends everything through
 * SubmitOrderPresenter. A successful reply in sumitOrderSuccess opens PayActivity with the order
 * result. The screen registers itself in ActivityUtil.allActivity while it exists.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.activity.chose.YouKeItemActivity;
import com.pelbenix.izijia.dfyli.drive.activity.help.WebViewActivity;
import com.pelbenix.izijia.dfyli.drive.adapter.PersonAdapter.PersonAddAdapter;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.base.ContentApi;
import com.pelbenix.izijia.dfyli.drive.bean.chose.PersonChoseBean;
import com.pelbenix.izijia.dfyli.drive.bean.order.SubmitOrderBean;
import com.pelbenix.izijia.dfyli.drive.model.SubmitOrderInfoModel;
import com.pelbenix.izijia.dfyli.drive.presenter.order.SubmitOrderPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.vo.UserVo;

import java.util.ArrayList;

/**
 * 填写订单：出行人（YouKeItemActivity 选择，结果码 2）、联系人、发票和用户协议，
 * 提交到 order.php 后进入支付页（PayActivity，"order" 为下单结果）。
 * 打开时 "order" 为套餐选择页给出的 SubmitOrderInfoModel
 */
public class OrderWriteActivity extends BaseDemoActivity implements SubmitOrderPresenter.ISubmitOrderView {

    /**
     * 用户协议页面
     */
    private static final String AGREEMENT_URL = ContentApi.BASE_NOAPI_URL + "agreement.html";
    /**
     * onActivityResult accepts traveller data only for this request code.
     */
    private static final int REQUEST_PERSON = 1;

    private ToolTitle mToolbar;
    private TextView mTvName;
    private TextView mTvDate;
    private TextView mTvPerson;
    private TextView mTvChosePerson;
    private RecyclerView mRecyPerson;
    private EditText mEtConsignee;
    private RadioButton mRbWoman;
    private EditText mEtMobile;
    private CheckBox mCbDebit;
    private LinearLayout mLnDebit;
    private RadioButton mRbDebitCompany;
    private EditText mEtDebitTitle;
    private EditText mEtDebitSbh;
    private EditText mEtDebitName;
    private EditText mEtDebitTel;
    private EditText mEtDebitAddress;
    private CheckBox mCbAgree;
    private TextView mTvAgreement;
    private TextView mTvPrice;
    private TextView mTvSubmit;

    private SubmitOrderInfoModel mInfoModel;
    private SubmitOrderPresenter mOrderPresenter;
    private PersonAddAdapter mPersonAdapter;
    /**
     * The adapter holds this same list instance; onActivityResult refills it in place rather than
     * replacing it.
     */
    private ArrayList<PersonChoseBean.DataBean> mPersons = new ArrayList<>();
    private UserVo userInfo;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_orderwrite;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mTvPerson = (TextView) findViewById(R.id.tv_person);
        mTvChosePerson = (TextView) findViewById(R.id.tv_chose_person);
        mRecyPerson = (RecyclerView) findViewById(R.id.recy_person);
        mEtConsignee = (EditText) findViewById(R.id.et_consignee);
        mRbWoman = (RadioButton) findViewById(R.id.rb_woman);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mCbDebit = (CheckBox) findViewById(R.id.cb_debit);
        mLnDebit = (LinearLayout) findViewById(R.id.ln_debit);
        mRbDebitCompany = (RadioButton) findViewById(R.id.rb_debit_company);
        mEtDebitTitle = (EditText) findViewById(R.id.et_debit_title);
        mEtDebitSbh = (EditText) findViewById(R.id.et_debit_sbh);
        mEtDebitName = (EditText) findViewById(R.id.et_debit_name);
        mEtDebitTel = (EditText) findViewById(R.id.et_debit_tel);
        mEtDebitAddress = (EditText) findViewById(R.id.et_debit_address);
        mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
        mTvAgreement = (TextView) findViewById(R.id.tv_agreement);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);

        mToolbar.setToolTitle("填写订单")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);

        // Vertical scrolling is turned off for this list, so it never scrolls its rows by itself.
        mRecyPerson.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mPersonAdapter = new PersonAddAdapter(mPersons);
        mRecyPerson.setAdapter(mPersonAdapter);
        // The invoice section starts hidden and is shown only while the invoice checkbox is
        // checked.
        mLnDebit.setVisibility(View.GONE);

        // Without the extra, the summary stays blank and submit refuses with an "order is empty"
        // toast.
        mInfoModel = (SubmitOrderInfoModel) getIntent().getSerializableExtra("order");
        if (mInfoModel != null) {
            mTvName.setText(mInfoModel.getName());
            mTvDate.setText(mInfoModel.getDate() + "出发");
            // Example: cnum "2" and ednum "1" give "2成人 1儿童"; an ednum of "0" or empty gives
            // "2成人".
            String person = mInfoModel.getCnum() + "成人";
            if (!TextUtils.isEmpty(mInfoModel.getEdnum()) && !"0".equals(mInfoModel.getEdnum())) {
                person += " " + mInfoModel.getEdnum() + "儿童";
            }
            mTvPerson.setText(person);
            mTvPrice.setText("￥" + mInfoModel.getPrice());
        }
        // Paired with the remove in onDestroy, so the shared list holds this activity only while
        // it is alive.
        ActivityUtil.allActivity.add(this);
    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mOrderPresenter = new SubmitOrderPresenter(this);
        // The mobile field is prefilled with the stored username, which the user can edit before
        // submitting.
        mEtMobile.setText(userInfo.getUserName());
    }

    @Override
    public void setListener() {
        mTvChosePerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, YouKeItemActivity.class);
                // The current selection is sent so the picker opens with it.
                intent.putParcelableArrayListExtra("order", mPersons);
                startActivityForResult(intent, REQUEST_PERSON);
            }
        });
        mCbDebit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mLnDebit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mTvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("order", AGREEMENT_URL);
                startActivity(intent);
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in order: package model, at least one traveller, contact name and mobile, invoice
     * fields when the invoice box is checked, then the agreement. The first failure shows its
     * toast and stops.
     */
    private void submit() {
        if (mInfoModel == null) {
            toastLong("订单为空!");
            return;
        }
        if (mPersons.isEmpty()) {
            toastLong("请选择出行人!");
            return;
        }
        String consignee = mEtConsignee.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(mobile)) {
            toastLong("请填写联系人姓名和手机号!");
            return;
        }
        String debit = mCbDebit.isChecked() ? "1" : "0";
        String debitTitle = mEtDebitTitle.getText().toString().trim();
        String debitSbh = mEtDebitSbh.getText().toString().trim();
        String debitType = mRbDebitCompany.isChecked() ? "2" : "1";
        String debitName = mEtDebitName.getText().toString().trim();
        String debitTel = mEtDebitTel.getText().toString().trim();
        String debitAddress = mEtDebitAddress.getText().toString().trim();
        // Only title, name, phone and address are required for an invoice. The tax number field
        // may stay empty, and debitType is "2" for company and "1" otherwise.
        if ("1".equals(debit) && (TextUtils.isEmpty(debitTitle) || TextUtils.isEmpty(debitName)
                || TextUtils.isEmpty(debitTel) || TextUtils.isEmpty(debitAddress))) {
            toastLong("请填写发票信息!");
            return;
        }
        if (!mCbAgree.isChecked()) {
            toastLong("请阅读并同意用户协议!");
            return;
        }
        // Traveller address ids are joined with commas, e.g. ids 3 and 7 give "3,7".
        StringBuilder youke = new StringBuilder();
        for (PersonChoseBean.DataBean person : mPersons) {
            if (youke.length() > 0) {
                youke.append(",");
            }
            youke.append(person.getAddress_id());
        }
        // Contact sex is 女 when the woman button is checked and 男 otherwise.
        String sex = mRbWoman.isChecked() ? "女" : "男";
        showDialog("提交订单中...");
        // The invoice strings are sent whether or not the invoice box is checked; debit "1" or "0"
        // marks whether they apply.
        mOrderPresenter.subnitOrder(userInfo.getUid(), userInfo.getAuth(), mInfoModel.getCar_num(), mInfoModel.getHotel_num(),
                mInfoModel.getPid(), mInfoModel.getPnum(), mInfoModel.getDid(), mInfoModel.getDnum(),
                mInfoModel.getXid(), mInfoModel.getXnum(), mInfoModel.getYh(), consignee, sex, mobile, youke.toString(),
                debit, debitTitle, debitSbh, debitType, debitName, debitTel, debitAddress, "0");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or a null intent leaves the current selection unchanged. A
        // matching result with no list clears it.
        if (requestCode == REQUEST_PERSON && resultCode == 2 && data != null) {
            ArrayList<PersonChoseBean.DataBean> persons = data.getParcelableArrayListExtra("order");
            mPersons.clear();
            if (persons != null) {
                mPersons.addAll(persons);
            }
            mPersonAdapter.setNewData(mPersons);
            // The first traveller's name fills the contact only when the contact field is still
            // empty, so a typed name is not overwritten.
            if (!mPersons.isEmpty() && TextUtils.isEmpty(mEtConsignee.getText().toString().trim())) {
                mEtConsignee.setText(mPersons.get(0).getConsignee());
            }
        }
    }

    @Override
    public void sumitOrderSuccess(SubmitOrderBean commonBean) {
        dismissDialog();
        // On success PayActivity is opened and this form stays open behind it. On failure the
        // server message, or a default, is shown.
        if (commonBean.getResult() == 0 && commonBean.getData() != null) {
            Intent intent = new Intent(mContext, PayActivity.class);
            intent.putExtra("order", commonBean);
            startActivity(intent);
        } else {
            toastLong(TextUtils.isEmpty(commonBean.getMsg()) ? "提交订单失败!" : commonBean.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }
}

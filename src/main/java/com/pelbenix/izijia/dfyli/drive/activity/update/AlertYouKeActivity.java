/*
 * Edits one traveller record in a form and saves it through AlertPersonPresenter. initView reads
 * the optional "order" extra into mPerson, which picks the title and prefills the fields; save
 * later uses it to decide whether an existing address_id and picture are sent. The ID type is
 * chosen from ZJ_TYPES in an action sheet. The toolbar's 保存 button runs save, which checks the
 * form, shows a dialog and sends the request; successView closes the page on result 0.
 */
package com.pelbenix.izijia.dfyli.drive.activity.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.chose.PersonChoseBean;
import com.pelbenix.izijia.dfyli.drive.bean.person.AlertPesonBean;
import com.pelbenix.izijia.dfyli.drive.presenter.person.AlertPersonPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

/**
 * 新增或修改出行人（save_address.php）。带 "order"（PersonChoseBean.DataBean）时为修改，否则为新增；
 * 保存成功后以结果码 2 返回
 */
public class AlertYouKeActivity extends BaseDemoActivity implements AlertPersonPresenter.IAlertView {

    /**
     * Only these four types can be picked in the action sheet; a stored type that is not among
     * them is still shown as it is.
     */
    private static final String[] ZJ_TYPES = {"身份证", "护照", "军官证", "港澳通行证"};

    private ToolTitle mToolbar;
    private EditText mEtName;
    private RadioButton mRbMan;
    private RadioButton mRbWoman;
    private EditText mEtMobile;
    private TextView mTvZjlx;
    private EditText mEtZjhm;
    private AlertPersonPresenter mAlertPresenter;
    /**
     * Null when creating a new traveller; when editing, its address_id and pic are sent again on
     * save so that the edit targets the same record.
     */
    private PersonChoseBean.DataBean mPerson;
    private UserVo userInfo;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_alertyouke;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mEtName = (EditText) findViewById(R.id.et_name);
        mRbMan = (RadioButton) findViewById(R.id.rb_man);
        mRbWoman = (RadioButton) findViewById(R.id.rb_woman);
        mEtMobile = (EditText) findViewById(R.id.et_mobile);
        mTvZjlx = (TextView) findViewById(R.id.tv_zjlx);
        mEtZjhm = (EditText) findViewById(R.id.et_zjhm);

        mPerson = getIntent().getParcelableExtra("order");
        mToolbar.setToolTitle(mPerson == null ? "新增出行人" : "修改出行人")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(true)
                .setRightTwoText("保存");
        // The default type is set first, then replaced below by the person's stored type when that
        // type is not empty.
        mTvZjlx.setText(ZJ_TYPES[0]);
        if (mPerson != null) {
            mEtName.setText(mPerson.getConsignee());
            mEtMobile.setText(mPerson.getMobile());
            mEtZjhm.setText(mPerson.getZjhm());
            if (!TextUtils.isEmpty(mPerson.getZjlx())) {
                mTvZjlx.setText(mPerson.getZjlx());
            }
            // Only an exact 女 checks the woman button; any other or missing value falls back to
            // man, so one button is checked in both modes.
            if ("女".equals(mPerson.getSex())) {
                mRbWoman.setChecked(true);
            } else {
                mRbMan.setChecked(true);
            }
        } else {
            mRbMan.setChecked(true);
        }
    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mAlertPresenter = new AlertPersonPresenter(this);
    }

    @Override
    public void setListener() {
        mTvZjlx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ActionSheetDialog dialog = new ActionSheetDialog(mContext, ZJ_TYPES, mTvZjlx);
                dialog.isTitleShow(false).show();
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes ZJ_TYPES, the same array the sheet was built from.
                        mTvZjlx.setText(ZJ_TYPES[position]);
                        dialog.dismiss();
                    }
                });
            }
        });
        mToolbar.setRightTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = mEtName.getText().toString().trim();
        String mobile = mEtMobile.getText().toString().trim();
        // The ID type is not checked for empty here: the field starts as ZJ_TYPES[0] or the stored
        // type, and the sheet only sets listed types.
        String zjlx = mTvZjlx.getText().toString().trim();
        String zjhm = mEtZjhm.getText().toString().trim();
        // Name, mobile and ID number are required after trimming, so a field of only spaces counts
        // as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(zjhm)) {
            toastLong("请填写姓名、手机号和证件号码!");
            return;
        }
        // Sex is sent as the word 女 or 男, the same values initView compares against.
        String sex = mRbWoman.isChecked() ? "女" : "男";
        // A new traveller sends an empty address id and an empty picture.
        String addressId = mPerson == null ? "" : mPerson.getAddress_id();
        String pic = mPerson == null || mPerson.getPic() == null ? "" : mPerson.getPic();
        showDialog("保存中...");
        mAlertPresenter.getData(addressId, userInfo.getUid(), userInfo.getAuth(), name, sex, mobile, zjlx, zjhm, pic);
    }

    @Override
    public void successView(AlertPesonBean bean) {
        dismissDialog();
        if (bean.getResult() == 0) {
            toastLong("保存成功!");
            // The caller sees result code 2 only after a successful save; on failure the page
            // stays open and no result is set.
            setResult(2);
            finish();
        } else {
            toastLong(TextUtils.isEmpty(bean.getMsg()) ? "保存失败!" : bean.getMsg());
        }
    }
}

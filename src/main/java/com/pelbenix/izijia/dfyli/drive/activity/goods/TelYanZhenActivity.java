/*
 * Walks the user through real-name verification as a three-step wizard, with the current step held
 * in mStep. initView creates the three step fragments once and shows step 1. Each tap on tv_next
 * runs submitStep, which reads and checks the current fragment's fields and sends them, with the
 * step number, to UserRZPresenter. The answer arrives in successView: on result 0 it moves to the
 * next step, or finishes after step 3; any other result leaves mStep unchanged so the same step
 * can be sent again. initData must run before any tap, since submitStep reads the userInfo and
 * mRZPresenter that initData creates.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.rz.UserRZBean;
import com.pelbenix.izijia.dfyli.drive.fragment.YanZhenNameFragment;
import com.pelbenix.izijia.dfyli.drive.fragment.YanZhenPassFragment;
import com.pelbenix.izijia.dfyli.drive.fragment.YanZhenTelFragment;
import com.pelbenix.izijia.dfyli.drive.presenter.rz.UserRZPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

/**
 * 实名认证，分三步提交到 validate.php：
 * 1 手机号和验证码（YanZhenTelFragment），2 姓名、证件类型和证件号（YanZhenNameFragment），
 * 3 支付密码（YanZhenPassFragment）。每步成功后进入下一步，第三步成功后认证完成
 */
public class TelYanZhenActivity extends BaseDemoActivity implements UserRZPresenter.IRZView {

    /**
     * Indexed by step - 1, so entry 0 is the heading for step 1.
     */
    private static final String[] STEP_TITLES = {"验证手机号", "填写实名信息", "设置支付密码"};

    private ToolTitle mToolbar;
    private TextView mTvStep;
    private TextView mTvNext;
    private UserRZPresenter mRZPresenter;
    private UserVo userInfo;
    /**
     * Current step, 1 to 3; only showStep writes it, and submitStep and successView read it to
     * know which fragment and which request belong together.
     */
    private int mStep = 1;
    /**
     * Created once in initView and reused, so showStep swaps the same three instances in and out
     * of fl_content.
     */
    private YanZhenTelFragment mTelFragment;
    private YanZhenNameFragment mNameFragment;
    private YanZhenPassFragment mPassFragment;

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_telyanzhen;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolbar = (ToolTitle) findViewById(R.id.toolbar);
        mTvStep = (TextView) findViewById(R.id.tv_step);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mToolbar.setToolTitle("实名认证")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);
        mTelFragment = YanZhenTelFragment.newInstance();
        mNameFragment = YanZhenNameFragment.newInstance();
        mPassFragment = YanZhenPassFragment.newInstance();
        showStep(1);
    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mRZPresenter = new UserRZPresenter(this);
    }

    @Override
    public void setListener() {
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitStep();
            }
        });
    }

    /**
     * step must be 1 to 3: any other value picks the phone fragment in the switch but makes
     * STEP_TITLES[step - 1] throw. For step 2 the header reads 第2步（共3步）：填写实名信息 and the button
     * reads 下一步; only step 3 shows 完成.
     */
    private void showStep(int step) {
        mStep = step;
        Fragment fragment;
        switch (step) {
            case 2:
                fragment = mNameFragment;
                break;
            case 3:
                fragment = mPassFragment;
                break;
            default:
                fragment = mTelFragment;
                break;
        }
        mTvStep.setText("第" + step + "步（共3步）：" + STEP_TITLES[step - 1]);
        mTvNext.setText(step == 3 ? "完成" : "下一步");
        // commitAllowingStateLoss lets the swap run even when it is called from a network callback
        // after the activity state was saved, at the cost that the change can be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commitAllowingStateLoss();
    }

    private void submitStep() {
        // The uid and auth token go with every step, so the server can tie the three submissions
        // to one user.
        String uid = userInfo.getUid();
        String token = userInfo.getAuth();
        switch (mStep) {
            case 1:
                String tel = mTelFragment.getTel();
                String code = mTelFragment.getCode();
                // Empty fields stop here with a toast, before any request or loading dialog.
                if (TextUtils.isEmpty(tel) || TextUtils.isEmpty(code)) {
                    toastLong("请填写手机号和验证码!");
                    return;
                }
                // Arguments are positional: each step fills only its own slots and passes null in
                // the rest; for example, step 1 sends tel and code as the fourth and fifth
                // arguments.
                mRZPresenter.getData(uid, token, 1, tel, code, null, null, null, null, null);
                break;
            case 2:
                String name = mNameFragment.getName();
                String zjType = mNameFragment.getZjType();
                String zjCode = mNameFragment.getZjCode();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(zjType) || TextUtils.isEmpty(zjCode)) {
                    toastLong("请填写姓名、证件类型和证件号码!");
                    return;
                }
                mRZPresenter.getData(uid, token, 2, null, null, name, zjType, zjCode, null, null);
                break;
            case 3:
                String password = mPassFragment.getPassWord();
                String cPassword = mPassFragment.getcPassWord();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(cPassword)) {
                    toastLong("请输入支付密码!");
                    return;
                }
                // Both entries are sent, but only after they match here, so a mismatch never
                // reaches the server.
                if (!password.equals(cPassword)) {
                    toastLong("两次输入的密码不一致!");
                    return;
                }
                mRZPresenter.getData(uid, token, 3, null, null, null, null, null, password, cPassword);
                break;
            default:
                break;
        }
        // Reached after a request is sent, because every failed check returns earlier; successView
        // closes the dialog.
        showDialog("提交中...");
    }

    @Override
    public void successView(UserRZBean bean) {
        dismissDialog();
        // Result 0 is success: for example, success at step 2 calls showStep(3), while success at
        // step 3 shows a toast and closes the page.
        if (bean.getResult() == 0) {
            if (mStep < 3) {
                showStep(mStep + 1);
            } else {
                toastLong("认证成功!");
                finish();
            }
        } else {
            // The server's message is preferred, and 认证失败! is shown only when that message is
            // empty; the page stays on the same step.
            toastLong(TextUtils.isEmpty(bean.getMsg()) ? "认证失败!" : bean.getMsg());
        }
    }
}

/*
 * Shows the user's balance and lets the user reach its actions only once the account is verified.
 * initData asks CrashPresenter for data with the stored user's uid and auth, and the presenter
 * answers through successView. On result 0, successView keeps the response and its data bean and
 * shows the amount and info text. Every click handler reads that shared bean: it does nothing
 * before a successful response, opens its target screen when is_validated is 1, and shows a
 * verification prompt when it is 0.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashBean;
import com.pelbenix.izijia.dfyli.drive.presenter.crash.CrashPresenter;
import com.pelbenix.izijia.dfyli.drive.utils.WebViewHelper;
import com.pelbenix.izijia.dfyli.drive.widget.CrashItemView;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;

public class CrashActivity extends BaseDemoActivity implements CrashPresenter.ICrashView {

    private ToolTitle mToollbar;
    private TextView mTvMoney;
    private CrashItemView mCivItem;
    private TextView mTvChuzhi;
    private TextView mTvPlanTitle;
    private TextView mTvPlanContent;
    private WebView mWvShow;
    private CrashPresenter mCrashPresenter;
    UserVo userInfo;
    /**
     * Set only by successView on result 0 and null until then, which every click handler treats as
     * nothing to do yet.
     */
    CrashBean.DataBean mDataBean;
    private WebViewHelper mHelper;
    /**
     * The whole response, kept next to mDataBean. Both are assigned together, so whenever
     * mDataBean is non-null this is too, which the top-up handler relies on.
     */
    private CrashBean commonBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        mToollbar.setBackListener(this)
                .setToolTitle("余额")
                .setToolRightTwoVisable(false)
                .setToolRightOneVisiable(false);

    }

    @Override
    public void initData() {
        userInfo = Util.getUserInfo();
        mCrashPresenter = new CrashPresenter(this);
        // The answer arrives later through successView, so the fields it fills stay null until the
        // presenter calls back.
        mCrashPresenter.getData(userInfo.getUid(), userInfo.getAuth());
    }

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_avtivity_crash;
    }

    @Override
    public void setListener() {
        mTvChuzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataBean == null) {
                    return;
                }
                // is_validated values other than 1 and 0 match neither branch, so the tap does
                // nothing.
                if (mDataBean.getIs_validated() == 1) {
                    Intent mIntent = new Intent(mContext, ChuZhiActivity.class);
                    // Passes three values from the response data to the top-up screen: mix_money
                    // as minMoney, mix_reward_money as minFMoney and scale_money as fmoney.
                    mIntent.putExtra("minMoney", commonBean.getData().getMix_money());
                    mIntent.putExtra("minFMoney", commonBean.getData().getMix_reward_money());
                    mIntent.putExtra("fmoney", commonBean.getData().getScale_money());
                    startActivity(mIntent);
                } else if (mDataBean.getIs_validated() == 0) {
                    MaterialDialogDefault();
                }
            }
        });

        // The three CrashItemView entries use the same null check and verification gate, each
        // opening a different screen: entry two opens TiXianActivity, entry one
        // XiaoFeiDetailActivity and entry three UpdatePassActivity.
        mCivItem.setClickTwoListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataBean == null) {
                    return;
                }
                if (mDataBean.getIs_validated() == 1) {
                    startActivity(new Intent(mContext, TiXianActivity.class));
                } else if (mDataBean.getIs_validated() == 0) {
                    MaterialDialogDefault();
                }
            }
        });
        mCivItem.setClickOneListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDataBean == null) {
                    return;
                }
                if (mDataBean.getIs_validated() == 1) {
                    startActivity(new Intent(mContext, XiaoFeiDetailActivity.class));
                } else if (mDataBean.getIs_validated() == 0) {
                    MaterialDialogDefault();
                }


            }
        });
        mCivItem.setClickThreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDataBean == null) {
                    return;
                }
                if (mDataBean.getIs_validated() == 1) {
                    startActivity(new Intent(mContext, UpdatePassActivity.class));
                } else if (mDataBean.getIs_validated() == 0) {
                    MaterialDialogDefault();
                }

            }
        });
    }

    private void initAllView() {
        mToollbar = (ToolTitle) findViewById(R.id.toollbar);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mCivItem = (CrashItemView) findViewById(R.id.civ_item);
        mTvChuzhi = (TextView) findViewById(R.id.tv_chuzhi);
        mTvPlanTitle = (TextView) findViewById(R.id.tv_plan_title);
        mTvPlanContent = (TextView) findViewById(R.id.tv_plan_content);
        mWvShow = (WebView) findViewById(R.id.wv_show);
    }

    @Override
    public void successView(CrashBean commonBean) {
        // Responses with any other result code are ignored, which leaves earlier values and fields
        // untouched.
        if (commonBean.getResult() == 0) {
            this.commonBean = commonBean;
            mDataBean = commonBean.getData();
            mTvMoney.setText(mDataBean.getAmount());
            mTvPlanContent.setText(mDataBean.getInfo());
        }
    }

    /**
     * Prompt for unverified users. The first button only dismisses it; the second opens
     * TelYanZhenActivity for verification and then dismisses it.
     */
    private void MaterialDialogDefault() {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.content("用户未认证，否去认证!")
                .isTitleShow(false).btnText("取消", "确定").show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        startActivity(new Intent(CrashActivity.this, TelYanZhenActivity.class));
                        dialog.dismiss();
                    }
                }
        );
    }

}

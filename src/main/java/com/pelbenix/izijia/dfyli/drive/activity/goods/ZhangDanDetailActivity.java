/*
 * Shows the details of a single bill record. initView binds the views and sets up the title bar,
 * and initData fills the views from the serializable "order" extra, a CrashItemBean.ListBean,
 * while also loading the user info from Util. successView can later overwrite the same fields from
 * a ZhangDanDetailBean when a presenter response reports result 0.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.os.Bundle;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.bean.crash.CrashItemBean;
import com.pelbenix.izijia.dfyli.drive.bean.crash.ZhangDanDetailBean;
import com.pelbenix.izijia.dfyli.drive.presenter.crash.ZhangDanPresenter;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;
import com.pelbenix.izijia.vo.UserVo;

public class ZhangDanDetailActivity extends BaseDemoActivity implements ZhangDanPresenter.IChuZhiView {
    private ZhangDanPresenter mDanPresenter;


    /**
     * Record passed in by the caller under the "order" key; initData casts it without a null
     * check, so the extra must be present.
     */
    CrashItemBean.ListBean item;

    private ToolTitle mTool;
    private TextView mTvMoney;
    private TextView mTvStatus;
    private TextView mTvType;
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvOrder;
    UserVo userInfo;


    @Override
    public void initView(Bundle savedInstanceState) {
        initAllView();
        mTool.setToolTitle("账单详情")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);
    }

    @Override
    public void initData() {


        // Depends on initAllView having run first, because every text view written below is bound
        // there.
        item = (CrashItemBean.ListBean) getIntent().getSerializableExtra("order");
        userInfo = Util.getUserInfo();

        mTvMoney.setText(item.getUser_money());

        mTvType.setText(item.getAid());
        mTvName.setText(item.getAid());
        mTvTime.setText(item.getChange_time());
        mTvOrder.setText(item.getChange_desc());
    }


    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_zhangdandetail;
    }


    /**
     * Each lookup casts to the widget type expected in dfy_activity_zhangdandetail, so an id bound
     * to a different widget type would throw ClassCastException here.
     */
    private void initAllView() {
        mTool = ((ToolTitle) findViewById(R.id.tool));
        mTvMoney = ((TextView) findViewById(R.id.tv_money));
        mTvStatus = ((TextView) findViewById(R.id.tv_status));
        mTvType = ((TextView) findViewById(R.id.tv_type));
        mTvName = ((TextView) findViewById(R.id.tv_name));
        mTvTime = ((TextView) findViewById(R.id.tv_time));
        mTvOrder = ((TextView) findViewById(R.id.tv_order));
    }

    @Override
    public void successView(ZhangDanDetailBean commonBean) {
        // Any result other than 0 leaves the values taken from the intent on screen unchanged.
        if (commonBean.getResult() == 0) {
            ZhangDanDetailBean.DataBean data = commonBean.getData();
            mTvMoney.setText(data.getUser_money());

            mTvType.setText(data.getAid());
            mTvName.setText(data.getAid());
            mTvTime.setText(data.getChange_time());
            mTvOrder.setText(data.getChange_desc());
        }
    }

}

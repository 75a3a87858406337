/*
 * Shows the confirmation screen after a stored-value top-up. It reads the ChuZhiModel passed under
 * the "order" extra and fills in the amount, the current date and a payment-type label. Its next
 * button goes back to ChuZhiActivity and closes this screen.
 */
package com.pelbenix.izijia.dfyli.drive.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfyli.drive.base.BaseDemoActivity;
import com.pelbenix.izijia.dfyli.drive.model.ChuZhiModel;
import com.pelbenix.izijia.dfyli.drive.widget.ToolTitle;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ChuZhiOkActivity extends BaseDemoActivity {

    private ToolTitle mTool;
    private ImageView mImgOk;
    private TextView mTvInfo;
    private TextView mTvMoney;
    private TextView mTvTime;
    private TextView mTvType;
    private TextView mTvNext;
    ChuZhiModel mChuZhiModel;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Must run first, because every view field stays null until initAllView looks it up, and
        // the toolbar call just below would throw.
        initAllView();
        mTool.setToolTitle("储值成功")
                .setBackListener(this)
                .setToolRightOneVisiable(false)
                .setToolRightTwoVisable(false);

        // The extra may be missing, so the model can be null, and then the amount, time and type
        // labels keep whatever the layout defines.
        mChuZhiModel= (ChuZhiModel) getIntent().getSerializableExtra("order");

        if (mChuZhiModel!=null){
            mTvMoney.setText("￥"+mChuZhiModel.getMoney());
            mTvTime.setText(getDateToString());
            // Only types 1 and 2 set a label; any other value leaves mTvType as laid out.
            switch (mChuZhiModel.getType()){
                case 1:
                    mTvType.setText("储值支付");
                    break;
                case 2:
                    mTvType.setText("支付宝储值");
                    break;
            }
        }





    }

    @Override
    public void initData() {
    }

    /**
     　　* 当前日期格式化为字符串
     　　* @return 形如 yyyy年MM月dd日 的日期字符串
     　　*/

    public  String getDateToString() {
        // Formats the moment of the call, not a time stored in the model, so the screen shows the
        // day it was opened.
        long time = System.currentTimeMillis();
        Date d=new Date(time) ;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日");
        return sf.format(d);
    }

    @Override
    public void setListener() {
        // Expects initView to have run already, since mTvNext is null until initAllView assigns
        // it.
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,ChuZhiActivity.class));
                // Closing this screen after starting ChuZhiActivity keeps the back button from
                // returning to the success page.
                finish();
            }
        });
    }

    @Override
    protected int getInflaterView() {
        return R.layout.dfy_activity_chuzhiok;
    }

    private void initAllView() {

        mImgOk = (ImageView) findViewById(R.id.img_ok);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTool = (ToolTitle) findViewById(R.id.tool);
    }

}

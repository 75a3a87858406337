/*
 * Shows one discount item in full and starts writing an order for it. onCreate registers the
 * activity in ActivityUtil.allActivity and reads the Discount, basic info and camp id that
 * DiscountAdapter put into the intent. initViews then fills the title, description, price, image
 * and an optional original price. Tapping the pay view passes the same three values on to
 * CampWriteOrderActivity.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;

public class FavourableActivity extends TRSFragmentActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView titleImage;
    private TextView oprice;
    private TextView fav_des_tv;
    private TextView price_tv;
    private TextView oprice_line;

    private Context mContext;
    private CampDetailBean.Discount bean;
    private CampDetailBean.Basic_info basic_info;
    private String campId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourable);
        ActivityUtil.allActivity.add(this);
        mContext = this;
        // The keys must match those DiscountAdapter uses. A missing YHbean leaves bean null, so
        // initViews fails on its first read of it, and a missing campId replaces the "" default
        // with null.
        bean = (CampDetailBean.Discount) getIntent().getSerializableExtra("YHbean");
        basic_info = (CampDetailBean.Basic_info) getIntent().getSerializableExtra("basic_info");
        campId = getIntent().getStringExtra("campId");
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        titleImage = (ImageView) findViewById(R.id.fav_iamge);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText(bean.getGoods_name());
        oprice = (TextView) findViewById(R.id.oprice_tv);
        oprice_line = (TextView) findViewById(R.id.oprice_tv2);
        fav_des_tv = (TextView) findViewById(R.id.fav_des_tv);
        fav_des_tv.setText(bean.getGoods_desc());
        price_tv = (TextView) findViewById(R.id.price_tv);
        // The price is shown as the bare string, without the ¥ prefix that the list row adds.
        price_tv.setText(bean.getShop_price());
        // Here the zero test is on the market price rather than the shop price. Market "120" with
        // shop "0" shows the original price on this screen, while the list row hides it for the
        // same values.
        if (Double.parseDouble(bean.getMarket_price()) <= Double.parseDouble(bean.getShop_price()) || Double.parseDouble(bean.getMarket_price()) == 0) {
            oprice.setVisibility(View.GONE);
            oprice_line.setVisibility(View.GONE);
        } else {
            oprice.setVisibility(View.VISIBLE);
            oprice_line.setVisibility(View.VISIBLE);
            price_tv.setText(bean.getShop_price());
            oprice.setText("原价¥" + bean.getMarket_price());
            oprice_line.setText("原价¥" + bean.getMarket_price());
        }
        // The activity is its own click listener, and onClick routes by view id.
        findViewById(R.id.fav_pay).setOnClickListener(this);
        ImageLoader.getInstance().displayImage(bean.getOriginal_img(), titleImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
    }

    @Override
    public void onBtnBackClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fav_pay:
                // The Discount travels under the key "discount" here rather than "YHbean", so
                // whatever receives this intent reads it under that key.
                Intent intent = new Intent(mContext, CampWriteOrderActivity.class);
                intent.putExtra("basic_info", basic_info);
                intent.putExtra("discount", bean);
                intent.putExtra("campId", campId);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


}

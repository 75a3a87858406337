/*
 * Shows a camp's summary in the trip planner, first from the Intent extras and then from
 * get_camp_info.php once that request returns. The loaded values (info, plus img or geo when the
 * extras left them empty) feed both the add button and the map link, so what those produce depends
 * on whether the request has finished. Adding sends two broadcasts, one with a BaseSpotBean and
 * one with the camp title, and sets added so this page cannot add the camp twice.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

/**
 * 行程编排中的营地简介：图片、名称、地址、电话与介绍（取 get_camp_info.php），
 * 可加入当天行程（showadd 时显示，added 表示已加入），也可打开营地详情或地图
 */
public class StoresInfoActivity extends TRSFragmentActivity implements View.OnClickListener {
    private static final String TAG = "StoresInfoActivity";
    /**
     * 行程编排页接收加入的景点（BaseSpotBean）
     */
    public static final String ACTION_ADD_SPOT = "com.izj.change.spot.detail";
    /**
     * 营地列表页接收已加入的营地名称
     */
    public static final String ACTION_CAMP_ADDED = "CAMPADDSPOT";

    private ImageView storeImage;
    private TextView nameTv, addressTv, telTv, descTv, addTv;
    private View loadingView;

    private String id;
    private String title;
    private String img;
    private String geo;
    private String address;
    /**
     * Starts from the "added" extra; once true, the add button only shows a toast.
     */
    private boolean added;
    /**
     * Stays null until a response parses; until then the add handler falls back on the address
     * extra.
     */
    private CampDetailBean.Basic_info info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_info);
        ActivityUtil.allActivity.add(this);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        img = getIntent().getStringExtra("img");
        geo = getIntent().getStringExtra("geo");
        // The "des" extra carries the address shown until the server's address replaces it.
        address = getIntent().getStringExtra("des");
        added = getIntent().getBooleanExtra("added", false);
        boolean showAdd = getIntent().getBooleanExtra("showadd", false);

        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
        storeImage = (ImageView) findViewById(R.id.store_image);
        nameTv = (TextView) findViewById(R.id.store_name);
        addressTv = (TextView) findViewById(R.id.store_address);
        telTv = (TextView) findViewById(R.id.store_tel);
        descTv = (TextView) findViewById(R.id.store_desc);
        addTv = (TextView) findViewById(R.id.store_add);
        loadingView = findViewById(R.id.loading_view);
        // The extras fill the page at once; the request below overwrites the name and address when
        // it succeeds.
        nameTv.setText(title);
        addressTv.setText(address);
        ImageLoader.getInstance().displayImage(img, storeImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
        addTv.setVisibility(showAdd ? View.VISIBLE : View.GONE);
        addTv.setText(added ? "已添加" : "加入行程");
        addTv.setOnClickListener(this);
        addressTv.setOnClickListener(this);
        findViewById(R.id.store_detail).setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        loadingView.setVisibility(View.VISIBLE);
        OkHttpManager.get("http://biz.campsite.example/camp/api/get_camp_info.php?suppId=" + id, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Both callbacks hide the loading view first, so it clears whatever the outcome.
                loadingView.setVisibility(View.GONE);
                try {
                    // Each "<br>" in the body becomes a newline before parsing, so multi-line text
                    // such as the description shows real line breaks in the TextViews.
                    CampDetailBean bean = new Gson().fromJson(response.toString().replace("<br>", "\n"), CampDetailBean.class);
                    // If data is missing, this throws before the assignment, which leaves info
                    // null and the extras on screen.
                    info = bean.getData().getBasic_info();
                    nameTv.setText(info.getSupplier_name());
                    addressTv.setText(info.getAddress());
                    telTv.setText(info.getTel2());
                    descTv.setText(info.getSupplier_desc());
                    // A passed image wins; the first picture's thumbnail is used only when no img
                    // extra came in.
                    if (TextUtils.isEmpty(img) && bean.getData().getPicture() != null && !bean.getData().getPicture().isEmpty()) {
                        img = bean.getData().getPicture().get(0).getThumb_url();
                        ImageLoader.getInstance().displayImage(img, storeImage, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    }
                    // geo is built as "lng,lat" from the camp info only when the extras gave none,
                    // and this is what lets the map link work for such camps.
                    if (TextUtils.isEmpty(geo) && !TextUtils.isEmpty(info.getLng())) {
                        geo = info.getLng() + "," + info.getLat();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onSuccess: ", e);
                }
            }

            @Override
            public void onFailure(String msg) {
                loadingView.setVisibility(View.GONE);
                Toast.makeText(StoresInfoActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.store_add:
                // Taps after a successful add end here with a toast, so no second broadcast is
                // sent.
                if (added) {
                    Toast.makeText(this, "已经添加过了", Toast.LENGTH_SHORT).show();
                    return;
                }
                added = true;
                addTv.setText("已添加");
                BaseSpotBean spot = new BaseSpotBean();
                spot.setId(id);
                spot.setTitle(title);
                // Uses the server's address once the info has loaded, and the "des" extra before
                // that.
                spot.setDesc(info != null ? info.getAddress() : address);
                spot.setImage(img);
                // lat and lng both receive the whole geo text; when geo came from the camp info,
                // that text is "lng,lat".
                spot.setLat(geo);
                spot.setLng(geo);
                spot.setType("5");
                spot.setUrl("http://biz.campsite.example/camp/supplier.php?suppId=" + id);
                // The spot goes to the schedule page and the title goes to the camp list.
                Intent addIntent = new Intent(ACTION_ADD_SPOT);
                addIntent.putExtra("baseSpotBean", spot);
                sendBroadcast(addIntent);
                Intent titleIntent = new Intent(ACTION_CAMP_ADDED);
                titleIntent.putExtra("itemTitle", title);
                sendBroadcast(titleIntent);
                Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.store_address:
                // When neither the extras nor the loaded info supplied geo, the tap does nothing.
                if (!TextUtils.isEmpty(geo)) {
                    Intent intent = new Intent(this, YDInfoMapActivity.class);
                    intent.putExtra("geo", geo);
                    intent.putExtra("name", title);
                    startActivity(intent);
                }
                break;
            case R.id.store_detail:
                // The detail screen gets only the id, not the data loaded here.
                Intent intent = new Intent(this, CampDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }
}

/*
 * Reads the goods id from the intent, fetches its detail JSON through NetUtil.get, and fills the
 * page from the "data" object. The name and phone number are kept in fields so the call button can
 * use the number later. A loading view covers the page from the start of the request until the
 * finished callback.
 */
package com.pelbenix.izijia.dfy.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.callBack.MyCallBack;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.NetUtil;
import com.pelbenix.izijia.dfy.view.TopView;
import com.pelbenix.izijia.iDriveApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;

/**
 * 自驾团详情：按 id 取 /tour/api/goods.php，显示图片、名称、价格、出发日期与行程介绍，
 * 可电话咨询
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DetailsActivity";
    public static final String DETAIL_URL = "http://biz.example/tour/api/goods.php";

    @ViewInject(R.id.details_img)
    private ImageView details_img;
    @ViewInject(R.id.details_name)
    private TextView details_name;
    @ViewInject(R.id.details_price)
    private TextView details_price;
    @ViewInject(R.id.details_cfrq)
    private TextView details_cfrq;
    @ViewInject(R.id.details_brief)
    private TextView details_brief;
    @ViewInject(R.id.details_desc)
    private TextView details_desc;
    @ViewInject(R.id.details_tel)
    private Button details_tel;
    @ViewInject(R.id.loading_view)
    private View loading_view;

    /**
     * This is null when the intent has no "id" extra.
     */
    protected String id;
    private String name = "";
    /**
     * Stays empty until a detail reply arrives; if it is still empty after the reply, the call
     * button is hidden.
     */
    private String tel = "";

    @Override
    protected int getRid() {
        return R.layout.dfy_activity_details;
    }

    @Override
    protected void initTopView(TopView topView) {
        super.initTopView(topView);
        topView.setText("自驾团详情");
    }

    @Override
    protected void initView() {
        super.initView();
        // initView runs from the base onCreate after injection, so the views used here are ready.
        id = getIntent().getStringExtra("id");
        details_tel.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        // The loading view is shown before the request and hidden in onFinished.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        NetUtil.get(DETAIL_URL, map, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: " + result);
                try {
                    // A reply without a "data" object throws and lands in the catch block. Missing
                    // fields inside "data" become empty strings through optString.
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    name = data.optString("goods_name");
                    tel = data.optString("tel");
                    // The top bar title is replaced by the goods name.
                    topView.setText(name);
                    details_name.setText(name);
                    // The price gets a yuan sign and the "from" suffix; for example, shop_price
                    // "1299" shows as "¥1299起".
                    details_price.setText("¥" + data.optString("shop_price") + "起");
                    String cfrq = data.optString("cfrq");
                    // An empty departure date clears the line instead of showing the label on its
                    // own.
                    details_cfrq.setText(TextUtils.isEmpty(cfrq) ? "" : "出发日期：" + cfrq);
                    details_brief.setText(data.optString("goods_brief"));
                    // goods_desc holds HTML and is rendered as styled text.
                    details_desc.setText(Html.fromHtml(data.optString("goods_desc")));
                    ImageLoader.getInstance().displayImage(data.optString("goods_img"), details_img,
                            iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    // The call button appears only when the reply contains a phone number.
                    details_tel.setVisibility(TextUtils.isEmpty(tel) ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast("数据加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error only a toast is shown; the page fields stay as they were.
                CustomToast.showToast("数据加载失败");
            }

            @Override
            public void onFinished() {
                // This runs after both success and error, so the loading view always goes away.
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.details_tel:
                // Opens the dialer with the number filled in; ACTION_DIAL does not place the call
                // by itself.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                break;
        }
    }
}

/*
 * Shows the user's address and coordinates with a list of rescue phone numbers. The address is
 * read from the "mySp" preferences and refreshed by a preference listener whenever "adress" is
 * written; the numbers are fetched once into two parallel lists that back the ListView and the
 * call targets.
 */
package com.pelbenix.izijia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 一键救援：显示当前位置（一键救援页把逆地理编码结果存在 "mySp" 的 "adress"）与救援电话，
 * 点击呼叫拨打第一个救援电话，点击列表拨打所选电话。
 */
public class HelpActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "HelpActivity";
    private static final String RESCUE_LIST_URL = "http://rescue-data.example/app/mobilesearch/getRescueList.do";
    /** 没有取到救援电话时拨打的全国道路交通事故报警电话 */
    private static final String DEFAULT_NUMBER = "122";

    @ViewInject(R.id.help_address)
    private TextView mAddressView;
    @ViewInject(R.id.help_location)
    private TextView mLocationView;
    @ViewInject(R.id.help_phone_list)
    private ListView mPhoneList;

    private SharedPreferences mSp;
    /**
     * mNames holds the display rows and mNumbers the digits to dial; they grow together, so a list
     * position indexes both.
     */
    private final List<String> mNames = new ArrayList<String>();
    private final List<String> mNumbers = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_help;
    }

    @Override
    public void doBusiness() {
        ActivityUtil.allActivity.add(this);
        TitleBar titleBar = new TitleBar(activity);
        titleBar.showBack();
        titleBar.setTitle("一键救援");
        mSp = getSharedPreferences("mySp", MODE_PRIVATE);
        // Registered before the first read so that an address written while the screen is open is
        // shown; onDestroy removes the registration.
        mSp.registerOnSharedPreferenceChangeListener(this);
        showAddress();
        AMapLocation location = iDriveApplication.app().getLocation();
        if (location != null) {
            // Longitude is printed before latitude with six decimals; Locale.CHINA fixes the
            // decimal point whatever the device language.
            mLocationView.setText(String.format(Locale.CHINA, "经度 %.6f，纬度 %.6f",
                    location.getLongitude(), location.getLatitude()));
        }
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
        mPhoneList.setAdapter(mAdapter);
        mPhoneList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                call(mNumbers.get(position));
            }
        });
        loadNumbers();
    }

    private void showAddress() {
        String address = mSp.getString("adress", "");
        mAddressView.setText(TextUtils.isEmpty(address) ? "正在获取您的位置……" : address);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("adress".equals(key)) {
            showAddress();
        }
    }

    /** getRescueList.do 返回 {"datas":[{"name","mobile"}]} */
    private void loadNumbers() {
        OkHttpManager.get(RESCUE_LIST_URL, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONArray datas = new JSONObject(response.toString()).optJSONArray("datas");
                    // A missing datas array adds nothing, and entries without a mobile number are
                    // skipped so that no row lacks a number.
                    for (int i = 0; datas != null && i < datas.length(); i++) {
                        JSONObject item = datas.optJSONObject(i);
                        if (item == null || TextUtils.isEmpty(item.optString("mobile"))) {
                            continue;
                        }
                        mNames.add(item.optString("name") + "  " + item.optString("mobile"));
                        mNumbers.add(item.optString("mobile"));
                    }
                    // Runs only after every row parsed; a parse error partway keeps the rows
                    // already added but skips this refresh.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    toast("获取救援电话失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                toast("获取救援电话失败");
            }
        }, TAG);
    }

    @OnClick(R.id.help_call_btn)
    public void onCallClick(View v) {
        // Before the numbers arrive, or when none came back, the call button dials DEFAULT_NUMBER.
        call(mNumbers.isEmpty() ? DEFAULT_NUMBER : mNumbers.get(0));
    }

    private void call(String number) {
        // ACTION_CALL places the call directly but throws when the call permission is missing; the
        // ACTION_DIAL fallback only opens the dialer with the number filled in.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        try {
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }

    @Override
    protected void onDestroy() {
        mSp.unregisterOnSharedPreferenceChangeListener(this);
        ActivityUtil.allActivity.remove(this);
        super.onDestroy();
    }
}

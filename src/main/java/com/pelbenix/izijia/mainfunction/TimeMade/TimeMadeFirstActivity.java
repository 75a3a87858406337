/*
 * Entry page of the by-time trip planner: it labels the screen with the located city, loads that
 * city's cover picture from the server, and opens TimeChooseActivity from the start button.
 * onCreate reads the city and falls back to 北京 when none is known. It then calls loadCover, whose
 * asynchronous callback puts the first returned image url into the cover view; a failed or empty
 * answer leaves the cover as the layout draws it.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按时间定制：入口页。Shows the cover of the located city and opens the date choice.
 */
@ContentView(R.layout.activity_time_made_first_layout)
public class TimeMadeFirstActivity extends TRSFragmentActivity implements View.OnClickListener {

    /**
     * Points at the most recently created instance; onCreate sets it and nothing here clears it.
     */
    public static Activity activity;

    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;

    @ViewInject(R.id.time_made_cover_id)
    private ImageView mCover;

    @ViewInject(R.id.time_made_city_text_id)
    private TextView mCityText;

    @ViewInject(R.id.time_made_start_id)
    private TextView mStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);
        activity = this;
        mBack.setOnClickListener(this);
        mStart.setOnClickListener(this);
        String city = GDLocationUtil.getGDGpsCity(this);
        // An unknown location still gives the label and the cover request a city.
        if (city == null || city.length() == 0) {
            city = "北京";
        }
        mCityText.setText(city);
        loadCover(city);
    }

    private void loadCover(String city) {
        OkHttpManager.get(iDriveConst.TimeCityBackgroundImgUrl + city, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    JSONArray arr = jsonObject.optJSONArray("datas");
                    // A cover is shown only when code is 1 and datas has at least one entry; only
                    // the first entry's imageurl is used.
                    if (jsonObject.optInt("code") == 1 && arr != null && arr.length() > 0) {
                        ImageLoader.getInstance().displayImage(arr.getJSONObject(0).getString("imageurl"), mCover,
                                iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                    }
                } catch (Exception e) {
                    // org.json throws here on malformed text or a missing imageurl key; the error
                    // is only logged and the cover is left as it was.
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, leaving the layout's cover and the city label in
            // place.
            @Override
            public void onFailure(String msg) {
            }
        }, "");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_back_icon:
                finish();
                break;
            case R.id.time_made_start_id:
                startActivity(new Intent(this, TimeChooseActivity.class));
                break;
            default:
                break;
        }
    }
}

/*
 * Lets the user set a trip's start city, destination and an open-ended chain of via-place rows.
 * Start and destination are picked in another screen and read back from the public static strings
 * in onResume. Via places go through startActivityForResult. The field index records which label a
 * result belongs to: -1 for the fixed via-place label, or a row position. When the last row gets a
 * pick, onActivityResult inflates one more row with addViaPlaceViews, so there is always one empty
 * row at the end.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.util.LocationUtil;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 中级定制页面
 */
public class NormalCustomMadeActvity extends BaseActivity {

    /**
     * Read on resume and on via-place results; an empty string means "no value" and leaves the
     * matching label as it is.
     */
    public static String NormalStartCity = "", NormalDistanceCity = "", NormalViaPlace = "";

    public static List<CityEntity> viaPlaceDatasList = new ArrayList<CityEntity>(); // 存放途经值

    /**
     * One request code serves the fixed via-place label and every added row; onActivityResult
     * tells them apart by index, not by code.
     */
    public static int RequestCode = 2500;

    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;

    @ViewInject(R.id.normal_StarCity_tv)
    private TextView normal_startcity_tv; // 出发地

    @ViewInject(R.id.normal_viaplace_tv)
    private TextView normal_viaplace_tv; // 途经地点

    @ViewInject(R.id.normal_distance_tv)
    private TextView normal_distance_tv; // 目的地

    @ViewInject(R.id.normal_StarCity_tv2)
    private TextView normalText2; // 占位

    @OnClick(2131757878)
    public void NormalStartCityClick(View v) {
        Intent intent = new Intent(this, LocationListCustomMadeStartDistanceActivity.class);
        intent.putExtra("IsProvinceList", true); // 是否显示省份
        intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
        // Exactly one of the picker's two static flags is set true, marking which end of the trip
        // this launch fills; the destination click sets them the other way round.
        LocationListCustomMadeStartDistanceActivity.isNormalDistance = false;
        LocationListCustomMadeStartDistanceActivity.isNormalStart = true;

        startActivity(intent);
    }

    @OnClick(R.id.normal_viaplace_tv)
    public void NormalViaPlaceClick(View v) {
        // The via-place picker only opens once the destination label no longer shows the
        // placeholder text.
        if (!normal_distance_tv.getText().toString().equals("请选择")) {
            Intent intent = new Intent(this, LocationListCustomMadeViaPlaceActivity.class);
            intent.putExtra("IsProvinceList", true); // 是否显示省份
            intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
            LocationListCustomMadeViaPlaceActivity.isShowViaPlace = true;

            // index -1 routes the result to the fixed via-place label. Clearing NormalViaPlace
            // means the result is ignored unless the value is set again before onActivityResult
            // runs.
            index = -1;
            NormalViaPlace = "";
            startActivityForResult(intent, RequestCode);
        } else
            toast("请选择出发地和目的地！");
    }

    @OnClick(2131757886)
    public void NormalDistanceClick(View v) {
        Intent intent = new Intent(this, LocationListCustomMadeStartDistanceActivity.class);
        intent.putExtra("IsProvinceList", true); // 是否显示省份
        intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
        LocationListCustomMadeStartDistanceActivity.isNormalDistance = true;
        LocationListCustomMadeStartDistanceActivity.isNormalStart = false;

        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 出发地
        if (!NormalStartCity.equals("")) {
            normal_startcity_tv.setText(NormalStartCity);
            normalText2.setText("");
        }

        // 目的地
        if (!NormalDistanceCity.equals("")) {
            normal_distance_tv.setText(NormalDistanceCity);
        }
    }

    @OnClick(R.id.yhm_iv_back)
    public void GoBackClick(View v) {
        finish();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.yhm_activity_normalcustommade_layout;
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        TitleText.setText("中级定制");

        goBackImageView.setVisibility(View.VISIBLE);

        // Seeds the start label from the device location; onResume replaces it once
        // NormalStartCity is non-empty.
        String city = LocationUtil.getCity(activity);

        normal_startcity_tv.setText(city);

        initViews();
    }

    private LinearLayout viaPlacelinearLayout; // viaplacelayout

    /**
     * 初始化控件
     */
    private void initViews() {
        // The container has to be found before addViaPlaceViews runs, since that method adds rows
        // to it.
        viaPlacelinearLayout = (LinearLayout) findViewById(R.id.viaplace_linearly);

        addViaPlaceViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with this code appends another row only when the last row received a pick.
        if (requestCode == RequestCode) {
            if (!NormalViaPlace.equals("")) {
                // Example: with rows 0 and 1 present, tapping row 1 sets index 1, the pick goes
                // into viaPlaceTitle.get(1), and because 1 == size - 1 a row 2 is appended;
                // tapping row 0 later only relabels it.
                if (index < 0) {
                    normal_viaplace_tv.setText(NormalViaPlace);
                } else if (index == 0) {
                    viaPlaceTitle.get(index).setText(NormalViaPlace);

                } else {
                    viaPlaceTitle.get(index).setText(NormalViaPlace);
                }

                if (index == viaPlaceTitle.size() - 1) {
                    addViaPlaceViews();
                }
            }
        }
    }

    /**
     * Holds the position of the via-place row last tapped, or -1 for the main via-place label. That
     * position is both the row's view id and its index in viaPlaceTitle.
     */
    private int index = 0; // 标示
    /**
     * Entry k of viaPlaceTitle is the label of the row whose view id is k; viaPlaceGap gets the
     * spacer added after that row.
     */
    private List<TextView> viaPlaceTitle = new ArrayList<TextView>();
    private List<TextView> viaPlaceGap = new ArrayList<TextView>();

    private void addViaPlaceViews() {
        // The next row's position equals the current count, so the first call yields id 0 and each
        // later call one more.
        int id = viaPlaceTitle.size();
        Log.e("addViaPlaceViews", "addViaPlaceViews viaPlaceTitle.size() " + id);

        View viaplaceView = LayoutInflater.from(this).inflate(R.layout.addviaplace_layout, null, false);

        // The view id doubles as the row's position, which the click listener copies into index
        // and onActivityResult uses to find the label.
        viaplaceView.setId(id);

        TextView title = (TextView) viaplaceView.findViewById(R.id.normal_viaplace_tv2);
        TextView select = (TextView) viaplaceView.findViewById(R.id.normal_viaplace_select2);

        viaplaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NormalCustomMadeActvity.this, LocationListCustomMadeViaPlaceActivity.class);

                // The tapped row's id, not the listener, decides which title receives the picked
                // value.
                index = view.getId();

                intent.putExtra("IsProvinceList", true); // 是否显示省份
                intent.putExtra("IsNeedChooseCity", true); // 是否需要选择城市
                LocationListCustomMadeViaPlaceActivity.isShowViaPlace = true;

                NormalViaPlace = "";
                startActivityForResult(intent, RequestCode);
            }
        });

        viaPlaceTitle.add(title);

        // 空白的textview用来分开两个行程显示的位置
        TextView gap = new TextView(activity);
        // TextView.setHeight takes pixels, so rows are separated by a fixed 40-pixel strip.
        gap.setHeight(40);
        gap.setWidth(1);

        viaPlaceGap.add(gap);

        viaPlacelinearLayout.addView(viaplaceView);
        viaPlacelinearLayout.addView(gap);
    }
}

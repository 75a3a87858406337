/*
 * Offers two rescue actions on one screen. Tapping phone_call_re opens the HelpPhotoNumActivity
 * list of numbers. Tapping all_help_re requires a known app location: it sends an asynchronous
 * AMap reverse-geocode query for that point and immediately opens HelpActivity. The result later
 * reaches onRegeocodeSearched, which saves the formatted address with "附近" appended under key
 * "adress" in the "mySp" preferences. geocoderSearch is created in doBusiness and must exist
 * before getAddress runs.
 */
package com.pelbenix.izijia.activity.portal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.HelpActivity;
import com.pelbenix.izijia.componet.TitleBar;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;

/**
 * 一键救援
 */
public class OneKeyRescueActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {
    @ViewInject(R.id.all_help_re)
    private RelativeLayout AllHelp;   //一键拨打
    @ViewInject(R.id.phone_call_re)
    private RelativeLayout PhoneCall; //普通拨打
    /**
     * Created in doBusiness with this activity as listener; getAddress calls it without a null
     * check.
     */
    private GeocodeSearch geocoderSearch;

    @Override
    protected int setLayoutResID() {
        return R.layout.one_key_rescue_layout;
    }

    @Override
    public void doBusiness() {
        super.doBusiness();
        ActivityUtil.allActivity.add(this);//添加到当前集合
        TitleBar mTitleBar = new TitleBar(activity);
        mTitleBar.showBack();
        mTitleBar.setTitle("一键救援");
        // Both rows share one listener class, which tells them apart by view id.
        PhoneCall.setOnClickListener(new OnReClick());
        AllHelp.setOnClickListener(new OnReClick());
        geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);

    }

    //==============内部类=监听==============================================================
    private class OnReClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.phone_call_re://普通拨打
                    intent = new Intent(OneKeyRescueActivity.this, HelpPhotoNumActivity.class);
                    OneKeyRescueActivity.this.startActivity(intent);
                    break;
                case R.id.all_help_re://一键拨打
                    // Without a location nothing happens on this tap: no query is sent, no screen
                    // opens and no message is shown.
                    if (iDriveApplication.app().getLocation() != null) {
                        Intent  inteng=  new  Intent(OneKeyRescueActivity.this.getActivity(), HelpActivity.class);
                        // The query only starts here. HelpActivity opens right after, and the
                        // address reaches preferences later through onRegeocodeSearched.
                        getAddress(new LatLonPoint(iDriveApplication.app().getLocation().getLatitude(),iDriveApplication.app().getLocation().getLongitude()));
                        getActivity().startActivity(inteng);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any rCode other than 1000, or a result without a formatted address, shows the same
        // failure toast and leaves the stored address unchanged.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                // For a formatted address A, the stored text is A followed by "附近".
                String addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
                SharedPreferences sp = getActivity().getSharedPreferences("mySp", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("adress", addressName);
                // commit() writes the preference synchronously on the calling thread.
                editor.commit();
            } else {
                Toast.makeText(getActivity(), "获取位置信息失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "获取位置信息失败", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    public void getAddress(final LatLonPoint latLonPoint){
        // Asks for the address within a radius of 200 around the point, giving the coordinates in
        // the AMap coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }
    //=============================End=================================
}

/*
 * Shows a map centred on the current location, with markers for nearby photos fetched from the
 * server, plus buttons to relocate, reload photos, open the car team and open rescue. The map view
 * is built in code inside a try block. If that fails, mAMap stays null and each map step checks
 * for it and skips, while the photo count still updates. MapView gets the lifecycle calls it needs
 * forwarded, and a receiver lives from onActivityCreated to onDestroy. Tapping a marker opens a
 * chooser that sends its position to in-app or external navigation.
 */
package com.pelbenix.izijia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.SimpleNaviActivity;
import com.pelbenix.izijia.activity.car.CarTeam2Activity;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.activity.portal.OneKeyRescueActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.customDialog.DaohangDialog;
import com.pelbenix.izijia.entity.MapPhotoEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图标签页：显示当前位置与附近网友拍摄的照片点，点击照片点可选择导航方式；
 * 右侧按钮进入我的车队和一键救援。车队位置共享状态见 CAR_STATUS（"TRUE"/"FALSE"），
 * 路线页关闭时发来 MapRouteClearAction 清除地图上的路线。
 */
public class MapFragment extends Fragment {
    private static final String TAG = "MapFragment";
    public static final String MAP_ROUTE_CLEAR_ACTION = "com.pelbenix.izijia.MapFragment.MapRouteClearAction";
    public static final String CAR_TEAM_STATUS_ACTION = "com.pelbenix.izijia.MapFragment.CaeTeamStatusAction";

    /** 车队位置共享是否打开："TRUE" / "FALSE" */
    public static String CAR_STATUS = "FALSE";
    /** 导航方式选择框是否正在显示：1 显示，0 未显示 */
    public static int daohangState = 0;

    private MapView mMapView;
    private AMap mAMap;
    private TextView mStatusView;
    private TextView mPhotoCountView;
    /**
     * Rebuilt on each successful load and drawn by showPhotos, which the route-clear broadcast
     * also calls.
     */
    private final List<MapPhotoEntity> mPhotos = new ArrayList<MapPhotoEntity>();
    /**
     * One instance for the fragment's whole life, so the same object is unregistered in onDestroy.
     */
    private final MapReceiver mReceiver = new MapReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mStatusView = (TextView) view.findViewById(R.id.map_carteam_status);
        mPhotoCountView = (TextView) view.findViewById(R.id.map_photo_count);
        FrameLayout mapContainer = (FrameLayout) view.findViewById(R.id.map_container);
        // Catching Throwable also catches Errors, not only Exceptions, so a failed map setup shows
        // the unavailable notice instead of crashing the screen.
        try {
            mMapView = new MapView(getActivity());
            mapContainer.addView(mMapView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // MapView needs onCreate with the saved state before getMap; the other lifecycle calls
            // are forwarded in the overrides below.
            mMapView.onCreate(savedInstanceState);
            mAMap = mMapView.getMap();
            mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.showInfoWindow();
                    showNaviChooser(marker.getPosition());
                    // Returning true consumes the tap so the map's default marker handling does
                    // not also run; the info window is shown by hand instead.
                    return true;
                }
            });
        } catch (Throwable t) {
            Log.e(TAG, "map unavailable: " + t);
            mMapView = null;
            mAMap = null;
            view.findViewById(R.id.map_unavailable).setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.map_locate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToMyLocation(true);
            }
        });
        view.findViewById(R.id.map_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPhotos();
            }
        });
        view.findViewById(R.id.map_carteam_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PersonalCenterUtils.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), CarTeam2Activity.class));
                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            }
        });
        view.findViewById(R.id.map_rescue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), OneKeyRescueActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MAP_ROUTE_CLEAR_ACTION);
        filter.addAction(CAR_TEAM_STATUS_ACTION);
        // Registered on the activity, so it must be removed in onDestroy, where the catch absorbs
        // an already-unregistered receiver.
        getActivity().registerReceiver(mReceiver, filter);
        // Passes false so that opening the tab before a location fix stays silent.
        moveToMyLocation(false);
        loadPhotos();
    }

    @Override
    public void onResume() {
        super.onResume();
        showCarStatus();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        try {
            getActivity().unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "onDestroy: " + e);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    private void showCarStatus() {
        if ("TRUE".equals(CAR_STATUS)) {
            mStatusView.setText("车队位置共享中");
            mStatusView.setVisibility(View.VISIBLE);
        } else {
            mStatusView.setVisibility(View.GONE);
        }
    }

    private void moveToMyLocation(boolean showToast) {
        AMapLocation location = iDriveApplication.app().getLocation();
        // Treats a null location, or one at exactly 0,0, as no fix yet.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
            if (showToast) {
                Toast.makeText(getActivity(), "正在定位，请稍候", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (mAMap != null) {
            LatLng me = new LatLng(location.getLatitude(), location.getLongitude());
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(me, 12));
        }
    }

    /** 附近照片：getExifPicByCenterPoint&geo=经度,纬度&picTime= 返回 {"datas":[{"id","geo","image","pic_desc","pic_exif_address","pic_exif_time","group_id"}]} */
    private void loadPhotos() {
        AMapLocation location = iDriveApplication.app().getLocation();
        // Without a location, a fixed coordinate pair is sent. Either way the order is longitude
        // then latitude, matching the geo parameter.
        String geo = location == null ? "116.397,39.909" : location.getLongitude() + "," + location.getLatitude();
        // The second format argument, picTime, is sent empty.
        String url = String.format(iDriveConst.getMapPhotoListuRL, geo, "");
        OkHttpManager.get(url, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onSuccess(Object response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONArray array = obj.optJSONArray("datas");
                    if (array == null) {
                        // Accepts either datas or data as the array key. If neither exists, the
                        // list is cleared and the map redrawn with no markers.
                        array = obj.optJSONArray("data");
                    }
                    mPhotos.clear();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Entries that are not objects are skipped rather than aborting the whole
                        // list.
                        if (item == null) {
                            continue;
                        }
                        MapPhotoEntity photo = new MapPhotoEntity();
                        photo.setId(item.optString("id"));
                        photo.setGeo(item.optString("geo"));
                        photo.setImage(item.optString("image"));
                        photo.setPic_desc(item.optString("pic_desc"));
                        photo.setPic_exif_address(item.optString("pic_exif_address"));
                        photo.setPic_exif_time(item.optString("pic_exif_time"));
                        photo.setGroup_id(item.optString("group_id"));
                        mPhotos.add(photo);
                    }
                    showPhotos();
                } catch (Exception e) {
                    Log.e(TAG, "loadPhotos: " + e);
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG, "loadPhotos onFailure: " + msg);
            }
        }, TAG);
    }

    private void showPhotos() {
        // The count includes photos whose geo cannot be parsed, even though they get no marker.
        mPhotoCountView.setText("附近照片 " + mPhotos.size() + " 张");
        if (mAMap == null) {
            return;
        }
        // clear removes every overlay on the map, not only earlier photo markers; that is how a
        // route-clear broadcast also wipes a drawn route.
        mAMap.clear();
        ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
        for (MapPhotoEntity photo : mPhotos) {
            LatLng point = parseGeo(photo.getGeo());
            if (point == null) {
                continue;
            }
            String title = TextUtils.isEmpty(photo.getPic_exif_address()) ? "照片" : photo.getPic_exif_address();
            markers.add(new MarkerOptions().position(point).title(title)
                    .snippet(photo.getPic_desc())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred)));
        }
        // 镜头移到能看见每张照片的位置
        mAMap.addMarkers(markers, true);
    }

    /** geo 为 "经度,纬度" */
    private static LatLng parseGeo(String geo) {
        // Example: "120.5,30.2" gives latitude 30.2 and longitude 120.5. Input with nothing after
        // the comma or with non-numeric parts returns null, and that photo is skipped.
        if (TextUtils.isEmpty(geo) || !geo.contains(",")) {
            return null;
        }
        try {
            String[] parts = geo.split(",");
            return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (Exception e) {
            return null;
        }
    }

    /** 选择导航方式：已安装的地图应用，或应用内导航 */
    private void showNaviChooser(final LatLng target) {
        // Stops a second chooser from opening while one is marked as showing.
        if (daohangState == 1) {
            return;
        }
        final DaohangDialog[] dialog = new DaohangDialog[1];
        dialog[0] = new DaohangDialog(getActivity(), new DaohangDialog.LeaveMyDialogListener() {
            @Override
            public void onClick(View v) {
                // The current location is read at tap time. The last two options need a start
                // point, so with no location they only dismiss.
                AMapLocation me = iDriveApplication.app().getLocation();
                int id = v.getId();
                if (id == R.id.ll_local) {
                    Intent intent = new Intent(getActivity(), SimpleNaviActivity.class);
                    intent.putExtra(SimpleNaviActivity.EXTRA_LAT, target.latitude);
                    intent.putExtra(SimpleNaviActivity.EXTRA_LNG, target.longitude);
                    startActivity(intent);
                } else if (id == R.id.ll_gaode) {
                    // Passes only the destination plus fixed trailing arguments, so it works
                    // without a current location.
                    ActivityUtil.gotoGaodeNaviActivity(getActivity(), "izijia", Double.toString(target.latitude),
                            Double.toString(target.longitude), "0", "0");
                } else if (id == R.id.ll_baidu && me != null) {
                    ActivityUtil.gotoBaiduNaviActivity(getActivity(), me.getLatitude(), me.getLongitude(),
                            target.latitude, target.longitude, "driving");
                } else if (id == R.id.ll_tengxun && me != null) {
                    ActivityUtil.gotoTengxunNaviActivity(getActivity(), "drive", me.getLatitude(), me.getLongitude(),
                            "目的地", target.latitude, target.longitude);
                }
                // Every branch, including a tap on an unhandled view, ends by dismissing the
                // dialog.
                dialog[0].dismiss();
            }
        });
        daohangState = 1;
        dialog[0].show();
    }

    /**
     * Registered without a handler, so it runs on the main thread and can touch views directly; a
     * route clear redraws the photos, which clears the whole map first.
     */
    private class MapReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MAP_ROUTE_CLEAR_ACTION.equals(intent.getAction())) {
                showPhotos();
            } else if (CAR_TEAM_STATUS_ACTION.equals(intent.getAction())) {
                showCarStatus();
            }
        }
    }
}

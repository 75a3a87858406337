/*
 * Shows an ordered list of picked spots beside a map that marks them and joins them with a line,
 * then saves them as a one-day route. doBusiness builds the list adapter from getVo("0") and
 * suggests a route name. drawMap always reads the adapter's current list, and each
 * GetAddViewPointsEvent refreshes the list and redraws the map. SaveClick checks the name, the
 * list and the stored login token, turns the list into JSON with buildData and posts it; a reply
 * with code 0 sets RESULT_OK and closes the page. The MapView gets onCreate, resume, pause, save
 * and destroy forwarded.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.utils.SpUtil;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.adapter.BespokeEditAdapter3;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.util.HttpPostUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.view.DragListView2;
import com.pelbenix.izijia.vo.BespokeVo;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 中级定制的线路编辑：选好的看点按顺序列出（可拖动排序、删除），地图上按顺序连线，
 * 填写线路名称后保存（saveRoteInfo）
 */
public class NormalEditLineActivity extends BaseActivity {
    /**
     * 打开本页的来源，例如 "Mystyle_Bespoke"
     */
    public static String COME_TYPE = "come_type";

    /**
     * 看点被删除或拖动后发出，本页据此重画地图
     */
    public static class GetAddViewPointsEvent {
    }

    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;
    @ViewInject(R.id.normal_edit_map)
    private MapView mapView;
    @ViewInject(R.id.normal_edit_list)
    private DragListView2 listView;
    @ViewInject(R.id.normal_edit_name)
    private EditText lineName;
    @ViewInject(R.id.normal_edit_save)
    private Button saveButton;

    /**
     * Map taken from mapView in onCreate; drawMap does nothing while it is null.
     */
    private AMap aMap;
    /**
     * Holds the spot list in its display order; drawMap and SaveClick both read it through
     * getDataSource.
     */
    private BespokeEditAdapter3 adapter;

    @Override
    protected int setLayoutResID() {
        return R.layout.yhm_activity_normaleditline_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView must receive onCreate with the saved state before getMap is called. drawMap
        // returns early here if the adapter has not been created yet; later drawing comes from the
        // event handler.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        drawMap();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void doBusiness() {
        super.doBusiness();
        TitleText.setText("编辑线路");
        goBackImageView.setVisibility(View.VISIBLE);
        // Registration lets onEventMainThread receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        ArrayList<BespokeVo> spots = (ArrayList<BespokeVo>) getVo("0");
        // Null becomes an empty list so the adapter, drawMap and SaveClick always have a list to
        // read.
        if (spots == null) {
            spots = new ArrayList<>();
        }
        // Both statics are set to this page's name before the adapter and list are built; being
        // static, the value stays until another page sets it.
        BespokeEditAdapter3.EBS = "NormalEditLineActivity";
        DragListView2.EBS = "NormalEditLineActivity";
        adapter = new BespokeEditAdapter3(spots, activity, R.layout.item_bespoke_edit, listView);
        listView.setAdapter(adapter);
        // The default name joins the first and last spot names: spots A, B, C give "A-C", and a
        // single spot A gives "A-A". An empty list leaves the field as laid out.
        if (!spots.isEmpty()) {
            lineName.setText(spots.get(0).getName() + "-" + spots.get(spots.size() - 1).getName());
        }
    }

    /**
     * EventBus calls this on the UI thread; the list refreshes first, then the whole map is
     * redrawn in the new order.
     */
    public void onEventMainThread(GetAddViewPointsEvent event) {
        adapter.notifyDataSetChanged();
        drawMap();
    }

    /**
     * Explicit lat and lng win when both are non-empty. Otherwise geo is read as
     * "longitude,latitude", so "116.4,39.9" gives latitude 39.9 and longitude 116.4. A parse
     * failure, a null geo or too few parts yields null.
     */
    private LatLng toLatLng(BespokeVo vo) {
        try {
            if (!TextUtils.isEmpty(vo.getLat()) && !TextUtils.isEmpty(vo.getLng())) {
                return new LatLng(Double.parseDouble(vo.getLat()), Double.parseDouble(vo.getLng()));
            }
            String[] geo = vo.getGeo().split(",");
            return new LatLng(Double.parseDouble(geo[1]), Double.parseDouble(geo[0]));
        } catch (Exception e) {
            return null;
        }
    }

    private void drawMap() {
        if (aMap == null || adapter == null) {
            return;
        }
        // Removes old markers and the old line so redraws after a reorder don't stack.
        aMap.clear();
        List<BespokeVo> spots = adapter.getDataSource();
        List<LatLng> points = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (BespokeVo vo : spots) {
            LatLng latLng = toLatLng(vo);
            // Spots without usable coordinates get no marker and are left out of the line, which
            // then joins only the remaining spots in list order.
            if (latLng == null) {
                continue;
            }
            aMap.addMarker(new MarkerOptions().position(latLng).title(vo.getName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_spotred)));
            points.add(latLng);
            bounds.include(latLng);
        }
        // With two or more points the line is drawn at width 8 and the camera is fitted to all
        // points with 80 px padding. One point is centred at zoom 12. With none, the camera is
        // left as it is.
        if (points.size() > 1) {
            aMap.addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.parseColor("#50BBDB")));
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
        } else if (points.size() == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 12));
        }
    }

    @OnClick(R.id.yhm_iv_back)
    public void GoBackClick(View v) {
        finish();
    }

    @OnClick(R.id.normal_edit_save)
    public void SaveClick(View v) {
        // Checks run in order: name, then list, then token. The first failure shows a toast and
        // nothing is sent.
        String name = lineName.getText().toString().trim();
        List<BespokeVo> spots = adapter.getDataSource();
        if (TextUtils.isEmpty(name)) {
            toast("请输入线路名称");
            return;
        }
        if (spots.isEmpty()) {
            toast("请至少保留一个看点");
            return;
        }
        SpUtil sp = new SpUtil(this);
        // Login token stored by SpUtil under this key; it is appended to the save URL after
        // passing through Utility.getUTF8XMLString.
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        if (TextUtils.isEmpty(token)) {
            toast("请先登录");
            return;
        }
        String data;
        try {
            // buildData needs a non-empty list, which the check above guarantees; any JSON error
            // becomes a toast.
            data = buildData(name, spots).toString();
        } catch (Exception e) {
            toast("线路数据有误");
            return;
        }
        showDialog("正在保存...");
        HttpPostUtil post = new HttpPostUtil(iDriveConst.SaveMadeLineDataUrl + Utility.getUTF8XMLString(token));
        post.addTextParameter("data", data);
        post.setPostCallback(new HttpPostUtil.PostCallback() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressUpdate(Integer progress) {
            }

            @Override
            public void onProgressEnd(String result) {
                // The dialog is dismissed first so it closes on every outcome, including an
                // unparsable reply.
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // Code 0 means saved. Otherwise the server's message is shown, or "保存失败" when
                    // it has none.
                    if (object.getInt("code") == 0) {
                        toast("已保存，请至我的线路查看");
                        // RESULT_OK tells the calling page the save went through.
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        toast(object.optString("message", "保存失败"));
                    }
                } catch (Exception e) {
                    toast("保存失败");
                }
            }
        });
        post.execute();
    }

    /**
     * Builds {id:"0", basicInfo, datas:[one day]}. The day count, types and the day's sort are
     * fixed, and the start and end dates are both today. It reads the first and last spots, so it
     * needs at least one.
     */
    private JSONObject buildData(String name, List<BespokeVo> spots) throws Exception {
        // Date in yyyy-MM-dd form from the device's default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject basicInfo = new JSONObject();
        basicInfo.put("name", name);
        basicInfo.put("day", "1");
        basicInfo.put("type", "2");
        // The route picture and the start and end sites come from the first and last spots; spots
        // A..C give startSite A and endSite C.
        basicInfo.put("image", spots.get(0).getImage());
        basicInfo.put("startTime", today);
        basicInfo.put("endTime", today);
        basicInfo.put("startSite", spots.get(0).getName());
        basicInfo.put("endSite", spots.get(spots.size() - 1).getName());
        basicInfo.put("status", "");

        JSONArray line = new JSONArray();
        for (BespokeVo vo : spots) {
            JSONObject spot = new JSONObject();
            // Falls back to getSoptid when getSpotid is empty. The chosen id also forms the spot's
            // url, so id 42 gives SpotUrl + "42.html".
            String id = !TextUtils.isEmpty(vo.getSpotid()) ? vo.getSpotid() : vo.getSoptid();
            spot.put("id", id);
            spot.put("type", "1");
            spot.put("title", vo.getName());
            spot.put("geo", vo.getGeo());
            spot.put("image", vo.getImage());
            spot.put("is_show", "1");
            spot.put("heat", "");
            spot.put("distance", "");
            spot.put("duration", "");
            spot.put("url", iDriveConst.SpotUrl + id + ".html");
            line.put(spot);
        }
        JSONObject day = new JSONObject();
        day.put("day", 1);
        // citys and via_way both read "first->last", e.g. "A->C".
        day.put("citys", spots.get(0).getName() + "->" + spots.get(spots.size() - 1).getName());
        day.put("via_way", spots.get(0).getName() + "->" + spots.get(spots.size() - 1).getName());
        day.put("remark", "");
        day.put("hotel", new JSONObject());
        day.put("dayTime", today);
        day.put("sort", 1);
        day.put("line", line);
        JSONArray datas = new JSONArray();
        datas.put(day);

        JSONObject data = new JSONObject();
        data.put("id", "0");
        data.put("basicInfo", basicInfo);
        data.put("datas", datas);
        return data;
    }

    /**
     * The MapView needs resume, pause, save and destroy forwarded to stay in step with the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destroying the map means no event can call drawMap on a destroyed
        // map.
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        super.onDestroy();
    }
}

/*
 * Puts one city's spots on a map as markers, yellow when selected and red otherwise, and lets the
 * user select or unselect them from a card. The selection lives in selectSpotID as "id," per spot,
 * so its comma count is the number selected; otherNums adds the selections from other cities when
 * checking MAX_SELECT. Tapping a marker calls showCard, and the card button calls toggle, which
 * updates the string, the marker icon and the card. The back arrow, hardware back and
 * onBtnBackClick all go through finishWithResult, which returns the string to the caller.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yhm.adapter.NormalImageTextAdapter;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;

/**
 * 定制选看点的地图模式：一个城市的看点画在地图上，点标记显示看点卡片，可在卡片上选中或取消；
 * 返回时把选中的看点 id（SelectSpotID）交回列表页
 */
public class NormalLinesDetailMapActivity extends TRSFragmentActivity implements AMap.OnMarkerClickListener {
    /**
     * Intent key for the ArrayList of ViewSpot to show.
     */
    public static final String EXTRA_VIEWPOTS = "viewspots";

    private MapView mapView;
    private AMap aMap;
    private View card;
    private ImageView cardImage;
    private TextView cardName, cardDesc, cardSelect;

    private ArrayList<LinesDetailUploadEntity.ViewSpot> spots = new ArrayList<>();
    /**
     * Markers in the order added, each carrying its spot via setObject; toggle scans them to
     * recolour one.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Ids each followed by a comma, e.g. "12,35," for two spots.
     */
    private String selectSpotID = "";
    /**
     * 其它城市已选中的看点数
     */
    private int otherNums = 0;
    /**
     * The spot on the card. toggle works on it, and it stays null until a marker is tapped.
     */
    private LinesDetailUploadEntity.ViewSpot current;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yhm_activity_normallinesdetailmap_layout);
        ArrayList<LinesDetailUploadEntity.ViewSpot> data =
                (ArrayList<LinesDetailUploadEntity.ViewSpot>) getIntent().getSerializableExtra(EXTRA_VIEWPOTS);
        if (data != null) {
            spots.addAll(data);
        }
        String ids = getIntent().getStringExtra(NormalLookSelectDetailActivity.SelectSpotID);
        selectSpotID = ids == null ? "" : ids;
        // The count passed in includes this city's picks, so they are subtracted: a total of 5
        // with "12,35," gives otherNums 3.
        otherNums = getIntent().getIntExtra(NormalLookSelect.SelectSoptNumsStr, 0) - countSelected();

        ((TextView) findViewById(R.id.yhm_tv_title)).setText("地图选点");
        ImageView back = (ImageView) findViewById(R.id.yhm_iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        card = findViewById(R.id.normal_map_card);
        cardImage = (ImageView) findViewById(R.id.normal_map_image);
        cardName = (TextView) findViewById(R.id.normal_map_name);
        cardDesc = (TextView) findViewById(R.id.normal_map_desc);
        cardSelect = (TextView) findViewById(R.id.normal_map_select);
        // The card stays hidden until a marker is tapped.
        card.setVisibility(View.GONE);
        cardSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        mapView = (MapView) findViewById(R.id.normal_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // The marker listener and markers are set only when the map is available.
        if (aMap != null) {
            aMap.setOnMarkerClickListener(this);
            addMarkers();
        }
    }

    /**
     * Counts commas. Each id ends with one, so "12,35," gives 2 and "" gives 0.
     */
    private int countSelected() {
        int nums = 0;
        for (int i = 0; i < selectSpotID.length(); i++) {
            if (selectSpotID.charAt(i) == ',') {
                nums++;
            }
        }
        return nums;
    }

    /**
     * A comma is put in front so that ",id," matches whole ids only: in "12,35," id 2 doesn't
     * match but id 12 does. Empty ids are never selected.
     */
    private boolean isSelected(String id) {
        return !TextUtils.isEmpty(id) && ("," + selectSpotID).contains("," + id + ",");
    }

    /**
     * geo is read as "longitude,latitude"; the result is null when geo is empty, has no comma, or
     * is not numeric.
     */
    private LatLng toLatLng(String geo) {
        if (TextUtils.isEmpty(geo) || !geo.contains(",")) {
            return null;
        }
        try {
            String[] parts = geo.split(",");
            return new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]));
        } catch (Exception e) {
            return null;
        }
    }

    private void addMarkers() {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int count = 0;
        // Spots without a valid geo get no marker, so markers may be shorter than spots.
        for (int i = 0; i < spots.size(); i++) {
            LinesDetailUploadEntity.ViewSpot spot = spots.get(i);
            LatLng latLng = toLatLng(spot.getGeo());
            if (latLng == null) {
                continue;
            }
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title(spot.getName())
                    .icon(BitmapDescriptorFactory.fromResource(isSelected(spot.getSpotid())
                            ? R.drawable.icon_map_hotelyellow : R.drawable.icon_map_spotred)));
            marker.setObject(spot);
            markers.add(marker);
            bounds.include(latLng);
            count++;
        }
        // One marker is centred at zoom 12, and several are fitted with 80 px padding. With none,
        // the camera is unchanged.
        if (count == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 12));
        } else if (count > 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        if (object instanceof LinesDetailUploadEntity.ViewSpot) {
            showCard((LinesDetailUploadEntity.ViewSpot) object);
        }
        // Returning false leaves the map's default marker handling in place after the card is
        // shown.
        return false;
    }

    private void showCard(LinesDetailUploadEntity.ViewSpot spot) {
        current = spot;
        card.setVisibility(View.VISIBLE);
        cardName.setText(spot.getName());
        cardDesc.setText(spot.getDesc());
        ImageLoader.getInstance().displayImage(spot.getImagae(), cardImage, iDriveApplication.buildDisplayOption(R.drawable.default_img));
        // The button offers "取消选择" on grey for a selected spot and "选择此看点" on blue otherwise.
        boolean selected = isSelected(spot.getSpotid());
        cardSelect.setText(selected ? "取消选择" : "选择此看点");
        cardSelect.setBackgroundColor(selected ? Color.GRAY : Color.parseColor("#50BBDB"));
    }

    private void toggle() {
        // Nothing happens before a marker is tapped or for a spot without an id.
        if (current == null || TextUtils.isEmpty(current.getSpotid())) {
            return;
        }
        String id = current.getSpotid();
        if (isSelected(id)) {
            // Removes one whole id: ",12,35," with id 12 becomes ",35,", and substring(1) gives
            // "35,".
            selectSpotID = ("," + selectSpotID).replace("," + id + ",", ",").substring(1);
        } else if (otherNums + countSelected() >= NormalImageTextAdapter.MAX_SELECT) {
            Toast.makeText(this, "最多选择" + NormalImageTextAdapter.MAX_SELECT + "个看点", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectSpotID = selectSpotID + id + ",";
        }
        for (Marker marker : markers) {
            // Marker objects are compared by identity with the card's spot, the same instance
            // stored in addMarkers.
            if (marker.getObject() == current) {
                marker.setIcon(BitmapDescriptorFactory.fromResource(isSelected(id)
                        ? R.drawable.icon_map_hotelyellow : R.drawable.icon_map_spotred));
            }
        }
        // Redraws the card so the button text and colour match the new state.
        showCard(current);
    }

    /**
     * Sends selectSpotID back with RESULT_OK on every way out, so even an unchanged selection is
     * returned.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(NormalLookSelectDetailActivity.SelectSpotID, selectSpotID);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back is consumed here so it returns the selection instead of a plain finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBtnBackClick(View view) {
        finishWithResult();
    }

    /**
     * The MapView needs resume, pause, save and destroy forwarded to keep in step with the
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
        super.onDestroy();
        mapView.onDestroy();
    }
}

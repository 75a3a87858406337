/*
 * Shows one day's spots from a TimeScheduleBean in two ways: as a reorderable list, and as
 * numbered markers on an AMap map with the driving route between them. addMarkers puts a marker on
 * each row whose geo parses as "longitude,latitude" and then starts a chain. In that chain,
 * drawMapRute sends at most 18 markers per drive query, onDriveRouteSearched flattens the first
 * path on a worker thread, and the handler draws that leg and calls drawMapRute again until no
 * markers remain. The list is rebuilt from bean in onCreate and in each onResume. SortReceive
 * broadcasts and GetAddViewPointsEvent posts on EventBus change the list, the bean or both, and
 * the event path also broadcasts the updated bean.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.SimpleNaviActivity;
import com.pelbenix.izijia.adapter.BespokeEditAdapter3;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.DialogUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.DragListView2;
import com.pelbenix.izijia.vo.BespokeVo;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.utils.Utils;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.trs.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the listener callbacks this class implements, only onDriveRouteSearched,
 * onCalculateRouteSuccess and onCalculateRouteFailure do any work.
 */
public class TimeScheduleDaySpotMapActivity extends BaseActivity implements AMapNaviListener,AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
	/**
	 * Broadcast action whose TimeScheduleBean extra (key BEAN) replaces bean's spots without
	 * touching the list; the new spots appear on the next onResume.
	 */
	public static final String ACTION = "com.izj.change.spot.list";
	/**
	 * Broadcast action whose BEAN extra replaces the list rows directly through adapter.reload;
	 * the markers are not redrawn for it.
	 */
	public static final String ListACTION="com.izj.change.Listspot.list";
	/** 每一天的数据*/
	public static final String BEAN="timeScheduleBean";
	public static String TAG = "TimeScheduleDaySpotMapActivity";
	/** 排序的Action*/
	public static String SortAction = "SortAction";
	public static String COME_TYPE = "come_type";
	RouteSearch routeSearch;
	AMap aMap;
	@ViewInject(R.id.lv_page_list)
	private DragListView2 clListView;
	@ViewInject(R.id.go_map)
	private MapView mapView;
	/**
	 * Markers still waiting to be routed. drawMapRute takes up to 18 from the front on each call,
	 * so the list drains to empty as the route chain runs.
	 */
	private ArrayList<Marker> markerArrayList=new ArrayList<Marker>();
	/**
	 * Runs on the main thread. The worker thread in onDriveRouteSearched posts MsgNum once
	 * latlngforline is filled; the handler then draws that leg and asks for the next batch.
	 * Message 178 is accepted but does nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MsgNum) {
				drawLine(latlngforline, 0);
				drawMapRute();
			} else if (msg.what == 178) {
			}
		};
	};
	private NaviLatLng startLL;
	private NaviLatLng endLL;
	private Dialog mCaculateProgressDialog;
	private LatLonPoint startPoint;
	private LatLonPoint endPoint;
	private DriveRouteResult driveResult;
	private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	/** 线路点准备好后发给handler的消息*/
	private static int MsgNum=60699;
	/**
	 * Equatorial earth radius in metres, so getDistance returns metres.
	 */
	private static final double EARTH_RADIUS = 6378137;
	private View popupView;
	PopupWindow popupWindow;
	SortReceive sortReceive;
	/**
	 * Holds only the most recently drawn leg. Earlier legs are removed by the aMap.clear() in
	 * addMarkers, not through this reference.
	 */
	Polyline polyline;
	//用来画线的数据
	ArrayList<LatLng> latlngforline=new ArrayList<LatLng>();
	BespokeEditAdapter3 adapter;
	private TimeScheduleBean bean;
	private ArrayList<BaseSpotBean> spots=new ArrayList<BaseSpotBean>();
	/**
	 * Working copy of bean's spots as list rows; rebuilt in onCreate, in onResume and on a
	 * ListACTION broadcast.
	 */
	ArrayList<BespokeVo> data;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.allActivity.add(this);
		bean=(TimeScheduleBean) getIntent().getSerializableExtra("bean");
		data =new ArrayList<>();
		data.clear();
		for (int j = 0; j < bean.getSpots().size(); j++) {
			BaseSpotBean b = bean.getSpots().get(j);
			BespokeVo o = new BespokeVo();
			o.setName(b.getTitle());
			o.setLat(b.getLat());
			// Type must be a decimal integer string; anything else throws NumberFormatException
			// and aborts onCreate.
			o.setType(Integer.parseInt(b.getType()));
			o.setLng(b.getLng());
			o.setSoptid(b.getId());
			o.setDes(b.getDesc());
			o.setImage(b.getImage());
			o.setDate(b.getDate());
			o.setDistance(b.getDistance());
			o.setDuration(b.getDuration());
			// Geo is filled from the lat field, and addMarkers parses that string as
			// "longitude,latitude": "116.4,39.9" becomes latitude 39.9, longitude 116.4.
			o.setGeo(b.getLat());
			data.add(o);
		}
		// These are static fields, so every adapter and list view of these classes sees this value
		// until another screen sets it.
		BespokeEditAdapter3.EBS = "TimeScheduleDaySpotMapActivity";
		DragListView2.EBS = "TimeScheduleDaySpotMapActivity";
		// The adapter starts empty and is filled through addItems, so the list has rows before
		// init runs.
		adapter = new BespokeEditAdapter3(new ArrayList<BespokeVo>(), activity, R.layout.item_bespoke_edit, clListView);
		clListView.setAdapter(adapter);
		adapter.removeAll();
		adapter.addItems(data);
		// init calls notifyDataSetChanged on adapter, so the adapter must already exist.
		init(savedInstanceState);
	}

	/**
	 * Registers with EventBus and with the broadcast receiver; onDestroy undoes both
	 * registrations.
	 */
	private void init(Bundle savedInstanceState) {
		mapView.onCreate(savedInstanceState);
		mCaculateProgressDialog = DialogUtil.getProgressdialog(this, null);
        // AMapNavi is a shared instance, so route-calculation results arrive at
        // onCalculateRouteSuccess or onCalculateRouteFailure until onDestroy removes this
        // listener.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
        EventBus.getDefault().register(this);
        // aMap is null on a fresh instance, so the map listeners are attached only once.
        if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
				
				@Override
				public void onMapLoaded() {
				}
			});
			aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick(Marker marker) {
				}
			});
			aMap.setOnMarkerClickListener(this);
		}
		// Starts at a wide zoom; addMarkerToMap later animates to each marker at zoom 10.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(4.5f));
		adapter.notifyDataSetChanged();
		// 高德
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		register();
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_time_schedule_day_spot_map_layouot;
	}

	@Override
	public void doBusiness() {
	}

	/** 画线*/
	private void drawLine(ArrayList<LatLng> latLngs, int n) {
		// Adds one leg as a 25-pixel geodesic blue polyline; the n argument plays no part.
		polyline = aMap.addPolyline((new PolylineOptions()).addAll(latLngs).width(25).setDottedLine(false)
				.geodesic(true).color(getResources().getColor(R.color.idrive_blue)));
	}

	/** 画线*/
	private void drawMapRute() {
		// Each call takes one batch of at most 18 markers and sends it as one drive query, and
		// that query's callback calls back here, so batches are routed one at a time. With 40
		// markers, the first three calls send markers 1-18, 19-36 and 37-40 (the third also
		// empties the list), and the fourth call finds the list empty and hides the loading view.
		if(markerArrayList.size() == 0){
			findViewById(R.id.loading_view).setVisibility(View.GONE);
		}else if(markerArrayList.size() <= 18){
			sendPointToGD(markerArrayList);
			// Centres the camera on the first marker of the final batch.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerArrayList.get(0).getPosition(), 10));
			markerArrayList.clear();
		}else{
			// Both halves are copied because subList returns a view of the list that is about to
			// be replaced.
			ArrayList<Marker> newMarkList = new ArrayList<>(markerArrayList.subList(0 , 18));
			markerArrayList = new ArrayList<>(markerArrayList.subList(18 , markerArrayList.size()));
			sendPointToGD(newMarkList);
		}
	}

	/**
	 * Start is the batch's first marker and end is its last. Every marker except the last is also
	 * passed as a waypoint, so the start is repeated as the first waypoint: markers m0..m4 give m0
	 * to m4 via m0, m1, m2, m3. drawMapRute only calls this with at least one marker.
	 */
	private void sendPointToGD(ArrayList<Marker> markerArrayList) {
		List<LatLonPoint> poitList = new ArrayList<>();
		LatLonPoint startPoint = null ,endPoint = null;
		startPoint = new LatLonPoint(markerArrayList.get(0).getPosition().latitude,markerArrayList.get(0).getPosition().longitude);
		endPoint = new LatLonPoint(markerArrayList.get(markerArrayList.size()-1).getPosition().latitude,markerArrayList.get(markerArrayList.size()-1).getPosition().longitude);
		for(int i = 0 ; i< markerArrayList.size() - 1 ; i++){
			LatLonPoint p = new LatLonPoint(markerArrayList.get(i).getPosition().latitude,markerArrayList.get(i).getPosition().longitude);
			poitList.add(p);
		}
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, poitList, null,"");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
		// The result arrives in onDriveRouteSearched, which continues the batch chain.
		routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

	}

	/** 清画线*/
	private void clearMarkers() {
		// Emptying the list also drops any markers a running batch chain had not yet sent.
		if(markerArrayList != null){
			for(Marker marker:markerArrayList){
				marker.remove();
			}
			markerArrayList.clear();
		}
		if(polyline != null){
			polyline.remove();
		}
	}

	/** 字符串转成laln*/
	private LatLng stringToNaviLatLng(String geo){
		// Expects "longitude,latitude" and returns null when the string is empty or does not have
		// exactly two comma-separated parts. A part that is not a number throws
		// NumberFormatException.
		if(!StringUtil.isEmpty(geo)){
			String[] str = geo.split(",");
			if(str != null && str.length==2){
				Double longti = Double.parseDouble(str[0]);
				Double lati = Double.parseDouble(str[1]);
				return new LatLng(lati, longti);
			}else{
				return null;
			}
		}else{
			return null;
		}
		
	}

	/**
	 * Rebuilds the whole map from the adapter's current order, then starts the batch route chain
	 * with the loading view shown until the chain ends.
	 */
	private void addMarkers() {
		Log.e("SpotMap", "data is null?" + (data == null) + " aMap is null?" + (aMap == null));
		clearMarkers();
		aMap.clear();
		ArrayList<LatLng> latLngs = new ArrayList<>();
		List<BespokeVo> tempData = adapter.getDataSource();
			if(tempData != null){
				for (int i = 0; i < adapter.getDataSource().size(); i++) {
					BespokeVo spot = adapter.getDataSource().get(i);
					if(!StringUtil.isEmpty(spot.getGeo())){
						LatLng latLng = stringToNaviLatLng(spot.getGeo());
						if(latLng != null){
							latLngs.add(latLng);
							// The label is i + 1 even when earlier rows were skipped for lacking a
							// geo, so labels follow list positions: valid rows at index 0 and 2
							// become markers "1" and "3".
							markerArrayList.add(addMarkerToMap(latLng,i));
						}
					}
				}
			}
		
		// drawMapRute hides this again once no markers remain; with no markers at all it is hidden
		// on this very call.
		findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
		drawMapRute();
	}

	/** 把mark放到地图上去*/
	private Marker addMarkerToMap(LatLng latLng, int i) {
		// The icon is getMyView's numbered label, and anchor 0.5, 0.5 centres it on the point.
		MarkerOptions markerOption1 = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng)
				.icon(BitmapDescriptorFactory.fromView(getMyView((i + 1) + ""))).perspective(true).draggable(true)
				.period(50);
		Marker marker = aMap.addMarker(markerOption1);
		// Every added marker moves the camera, so the view ends on the last marker added.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10));
		return marker;
	}
	
	/**
	 * Draws every row as straight segments in list order, with titled, non-draggable markers,
	 * parsing lat as "longitude,latitude". A lat string without a comma makes str[1] throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private void addLine() {
		PolylineOptions options = new PolylineOptions();
		aMap.clear();
		options.width(5);
		List<BespokeVo> tempData = adapter.getDataSource();
		options.color(getResources().getColor(R.color.bottom_bar_blue));
		for (int i = 0; i < tempData.size(); i++) {
			BespokeVo vo = tempData.get(i);
			String[] str = vo.getLat().split(",");
			LatLng lat = new LatLng(Double.parseDouble(str[1]), Double.parseDouble(str[0]));
			options.add(lat);
			Log.e("addLine ", "===" + lat.toString());
			aMap.addMarker(new MarkerOptions().position(lat)
					.icon(BitmapDescriptorFactory.fromView(getMyView((i + 1) + "")))
					.draggable(false).perspective(true).title(vo.getName()));
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lat, 10));
		}
		Polyline line = aMap.addPolyline(options);
		// The width of 5 set in the options is overridden to 25 once the line exists.
		line.setWidth(25);
		line.setVisible(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
	}

	/**
	 * Every branch either calls drawMapRute or posts MsgNum, whose handler calls it, so each
	 * batch's result always leads on to the next batch.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
		// Only result code 1000 (success) is drawn. Any other code shows no toast and moves on to the next chunk.
		if (i == 1000) {
			if (driveRouteResult != null && driveRouteResult.getPaths() != null
					&& driveRouteResult.getPaths().size() > 0) {
				driveResult = driveRouteResult;
				// Only the first returned path is drawn.
				final DrivePath drivePath = driveRouteResult.getPaths().get(0);
				startLL = new NaviLatLng(driveRouteResult.getStartPos().getLatitude(),
						driveRouteResult.getStartPos().getLongitude());
				endLL = new NaviLatLng(driveRouteResult.getTargetPos().getLatitude(),
						driveRouteResult.getTargetPos().getLongitude());
				mStartPoints.add(startLL);
				mEndPoints.add(endLL);
				latlngforline.clear();
				// Flattening the step polylines happens off the main thread; the map is touched
				// only after the handler receives MsgNum.
				new Thread() {
					@Override
					public void run() {
						super.run();
						for (int i = 0; i < drivePath.getSteps().size(); i++) {
							for (int j = 0; j < drivePath.getSteps().get(i).getPolyline().size(); j++) {
								LatLonPoint p = drivePath.getSteps().get(i).getPolyline().get(j);
								LatLng a = new LatLng(p.getLatitude(), p.getLongitude());
								// Points are appended in step order, so the leg is drawn from
								// start to end.
								latlngforline.add(a);
							}
						}
						Message message = new Message();
						Bundle bundle = new Bundle();
						message.setData(bundle);
						message.what = MsgNum;
						handler.sendMessage(message);
					}

				}.start();
			} else {
				// A success code that returns no paths still moves on to the next batch after the
				// toast.
				Toast.makeText(this, "出错了", Toast.LENGTH_SHORT).show();
				drawMapRute();
			}
		} else {
			drawMapRute();
		}
	}

	/**
	 * Builds a marker icon from the given label on the red spot background, with the layout's
	 * image hidden; BitmapDescriptorFactory.fromView turns the view into a bitmap.
	 */
	protected View getMyView(String pm_val) {
		View view = getLayoutInflater().inflate(R.layout.map_icon_spot_layout, null);
		TextView tv_val = (TextView) view.findViewById(R.id.marker_tv_val);
		tv_val.setText(pm_val);
		tv_val.setTextSize(18f);
		tv_val.setTextColor(getResources().getColor(R.color.black));
		tv_val.setBackgroundResource(R.drawable.icon_map_spotred);
		((ImageView) view.findViewById(R.id.imageView1)).setVisibility(View.GONE);
		return view;
	}
	/**
	 * Left empty; the back key is handled in onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * 计算最小的距离并且排序如果需要的话
	 */
	private void CompareDistanceToAddLine() {
		// Orders rows greedily by nearest neighbour, keeping the first row fixed. For each
		// position i, any later row closer to row i-1 than the current row i is swapped in, so
		// position i ends up holding the closest remaining row, with ties keeping the earlier one.
		// Example: A, B, C with C nearer to A than B is becomes A, C, B. Lists of two or fewer
		// rows are left unchanged.
		if (adapter.getDataSource().size() > 2) {
			for (int i = 1; i < adapter.getDataSource().size(); i++) {
				for (int j = i + 1; j < adapter.getDataSource().size(); j++) {
					// Rows are re-read on each pass because an earlier swap may have changed row
					// i.
					BespokeVo iModel = adapter.getDataSource().get(i);
					BespokeVo jMoedel = adapter.getDataSource().get(j);
					BespokeVo iModel2 = adapter.getDataSource().get(i - 1);
					// Longitude is the text before the comma in lng, and latitude is the text
					// after the comma in lat.
					double d1 = getDistance(Double.parseDouble(iModel.getLng().substring(0, iModel.getLng().indexOf(","))),
							Double.parseDouble(iModel.getLat().substring(iModel.getLat().indexOf(",") + 1, iModel.getLat().length())),
							Double.parseDouble(iModel2.getLng().substring(0, iModel2.getLng().indexOf(","))),
							Double.parseDouble(iModel2.getLat().substring(iModel2.getLat().indexOf(",") + 1, iModel2.getLng().length())));
					double d2 = getDistance(Double.parseDouble(jMoedel.getLng().substring(0, jMoedel.getLng().indexOf(","))),
							Double.parseDouble(jMoedel.getLat().substring(jMoedel.getLat().indexOf(",") + 1, jMoedel.getLat().length())),
							Double.parseDouble(iModel2.getLng().substring(0, iModel2.getLng().indexOf(","))),
							Double.parseDouble(iModel2.getLat().substring(iModel2.getLat().indexOf(",") + 1, iModel2.getLng().length())));
					if (d2 < d1) {
						adapter.getDataSource().set(i, jMoedel);
						adapter.getDataSource().set(j, iModel);
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
		// addMarkers renumbers the markers and reroutes them in the new order.
		addMarkers();
	}

	/**
	 * Edits the passed list in place, comparing spot ids with equals, and returns that same list.
	 */
	private ArrayList<BespokeVo> getData(ArrayList<BespokeVo> data) {
		for (int i = 0; i < data.size(); i++) {
			BespokeVo vo = data.get(i);
			for (int j = 1; j < data.size(); j++) {
				if (vo.getSpotid().equals(data.get(j).getSpotid())) {
					data.remove(j);
				}
			}
		}
		return data;
	}

	/**
	 * Haversine distance on a sphere of EARTH_RADIUS metres. Example: (0, 0) to (1, 0) in degrees
	 * is 0.0174533 rad, and 0.0174533 × 6378137 ≈ 111319.4908 metres.
	 */
	public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		double Lat1 = rad(latitude1);
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2;
		double b = rad(longitude1) - rad(longitude2);
		double s = 2 * Math.asin(Math.sqrt(
				Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places of a metre.
		s = Math.round(s * 10000d) / 10000d;
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/**
	 * EventBus calls this on the main thread for each posted GetAddViewPointsEvent. New rows are
	 * appended after the existing ones and duplicate ids are dropped, keeping the earliest, so
	 * existing rows keep their positions. Any row after the first whose id is in the adapter's
	 * delete ids is dropped too.
	 */
	public void onEventMainThread(GetAddViewPointsEvent event) {
		if (!Utils.isEmpty(event.getData())) {
			List<BespokeVo> data = new ArrayList<BespokeVo>();
			List<BespokeVo> tempData = event.getData();
			if (!Utils.isEmpty(adapter.getDataSource())) {
				data.addAll(adapter.getDataSource());
			}
			data.addAll(tempData);
			for (int i = 0; i < data.size() - 1; i++) {
				// Walking j downward means a removal never shifts a row still waiting to be
				// checked in this pass. Example: with [a, b, a2] where a2 shares a's id, i=0 and
				// j=2 removes a2, leaving [a, b].
				for (int j = data.size() - 1; j > i; j--) {
					if (data.get(j).getId().equals(data.get(i).getId())) {
						data.remove(j);
					} else if(adapter.getDeleteIds().contains(data.get(j).getId())){
						data.remove(j);
					}
				}
			}
			adapter.removeAll();
			adapter.addItems(data);
			adapter.notifyDataSetChanged();
		}
		// Runs even when the event carried no rows, so the map is redrawn and the bean rebroadcast
		// every time.
		addMarkers();
		// Converts the rows back to BaseSpotBean field by field, writing type as its decimal
		// string. The result is stored in bean and broadcast under key BEAN.
		ArrayList<BaseSpotBean> dlist=new ArrayList<BaseSpotBean>();
		for (int i = 0; i < adapter.getDataSource().size(); i++) {
			BespokeVo v=adapter.getDataSource().get(i);
			BaseSpotBean b=new BaseSpotBean();
			b.setType(""+v.getType());
			b.setId(v.getId());
			b.setTitle(v.getName());
			b.setLat(v.getLat());
			b.setLng(v.getLng());
			b.setDistance(v.getDistance());
			b.setDuration(v.getDuration());
			b.setDate(v.getDate());
			b.setDesc(v.getDes());
			b.setImage(v.getImage());
			dlist.add(b);
		}
		bean.setSpots(dlist);
		Intent intent=new Intent();
		intent.setAction("com.izj.change.Mapspot.list");
		intent.putExtra(BEAN, bean);
		sendBroadcast(intent);
		
	}

	/** 恢复列表数据*/
	@Override
	protected void onResume() {
		// Rebuilds the list from bean on every resume, so spots stored by an ACTION broadcast or a
		// merged event appear here, and then starts a fresh marker and route pass. On first start
		// this repeats the list that onCreate built.
		super.onResume();
		Intent intent=new Intent();
		intent.setAction("com.pelbenix.izijia.MapFragment.MapRouteClearAction");
		sendBroadcast(intent);
		mapView.onResume();
		data.clear();
		for (int j = 0; j < bean.getSpots().size(); j++) {
			BaseSpotBean b = bean.getSpots().get(j);
			BespokeVo o = new BespokeVo();
			o.setName(b.getTitle());
			o.setLat(b.getLat());
			o.setType(Integer.parseInt(b.getType()));
			o.setLng(b.getLng());
			o.setSoptid(b.getId());
			o.setDes(b.getDesc());
			o.setImage(b.getImage());
			o.setDate(b.getDate());
			o.setDistance(b.getDistance());
			o.setDuration(b.getDuration());
			o.setGeo(b.getLat());
			data.add(o);
		}
		BespokeEditAdapter3.EBS = "TimeScheduleDaySpotMapActivity";
		DragListView2.EBS = "TimeScheduleDaySpotMapActivity";
		// A new adapter replaces the previous one, so an order set only in the adapter, such as
		// one from CompareDistanceToAddLine, is replaced by bean's order.
		adapter = new BespokeEditAdapter3(new ArrayList<BespokeVo>(), activity, R.layout.item_bespoke_edit, clListView);
		clListView.setAdapter(adapter);
		adapter.removeAll();
		adapter.addItems(data);
		adapter.notifyDataSetChanged();
		addMarkers();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes each registration made in init; sortReceive is null only if init never ran.
		mapView.onDestroy();
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		EventBus.getDefault().unregister(this);
		if (sortReceive != null) {
			unregisterReceiver(sortReceive);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int i) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
	}

	@Override
	public void onGetNavigationText(int i, String s) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteSuccess() {
		// Called by the shared AMapNavi. Opens SimpleNaviActivity, bringing an existing instance
		// to the front rather than stacking a new one.
		mCaculateProgressDialog.dismiss();
		Intent intent = new Intent(this, SimpleNaviActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	@Override
	public void onCalculateRouteFailure(int i) {
		mCaculateProgressDialog.dismiss();
		// Code 2 shows a network-timeout message; every other failure code shows a generic retry
		// message.
		if (i == 2) {
			Toast.makeText(this, "网络超时", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "路线规划失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the click to the map's default marker handling.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first back press and consumes it; repeat events from a held key fall
		// through to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onArrivedWayPoint(int i) {
	}

	@Override
	public void onGpsOpenStatus(boolean b) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {
	}

	/**
	 * Dispatches on the action: SortAction reorders by distance and redraws the map, ListACTION
	 * replaces the rows, and ACTION replaces bean's spots.
	 */
	public class SortReceive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(SortAction)){
				//排序
				CompareDistanceToAddLine();
			}else if(ListACTION.equals(action)){
				//列表
				TimeScheduleBean b=(TimeScheduleBean) intent.getSerializableExtra(BEAN);
				// data points to a new list, so the previous list object is left unchanged.
				data =new ArrayList<BespokeVo>();
				for (int j = 0; j < b.getSpots().size(); j++) {
					BaseSpotBean bs = b.getSpots().get(j);
					BespokeVo o = new BespokeVo();
					o.setName(bs.getTitle());
					o.setLat(bs.getLat());
					o.setType(Integer.parseInt(bs.getType()));
					o.setLng(bs.getLng());
					o.setSoptid(bs.getId());
					o.setDes(bs.getDesc());
					o.setImage(bs.getImage());
					o.setDate(bs.getDate());
					o.setDistance(bs.getDistance());
					o.setDuration(bs.getDuration());
					o.setGeo(bs.getLat());
					data.add(o);
				}
				// The markers and route stay as drawn until the next addMarkers.
				adapter.reload(data);
				adapter.notifyDataSetChanged();
				Log.e(TAG, "onReceive: dev list传来的" +data.size());
			}else if(ACTION.equals(action)){
				//通信
				TimeScheduleBean b=(TimeScheduleBean) intent.getSerializableExtra(BEAN);
				spots=b.getSpots();
				L.m("DaySpotReceive spots  : "+spots.size());
				// Only bean changes here; the list and the map pick up these spots on the next
				// onResume.
				bean.setSpots(spots);
			}
		}
	}

	public void register() {
		sortReceive = new SortReceive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SortAction);
		filter.addAction(ListACTION);
		filter.addAction(ACTION);
		// From Android 13 (TIRAMISU), a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(sortReceive, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(sortReceive, filter);
		}
	}
	
	/**
	 * Payload posted on EventBus to hand rows to onEventMainThread. data may be left unset; the
	 * handler decides through Utils.isEmpty whether to merge.
	 */
	public static class GetAddViewPointsEvent{
		private List<BespokeVo> data;

		public List<BespokeVo> getData() {
			return data;
		}

		public void setData(List<BespokeVo> data) {
			this.data = data;
		}
	}
}

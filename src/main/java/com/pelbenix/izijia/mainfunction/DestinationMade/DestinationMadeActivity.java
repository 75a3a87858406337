/*
 * Lets the user choose a start city, an end city, hotel types and sight types, then opens
 * DesMadeSearchActivity with those choices. City choice goes through DLocationListActivity and
 * comes back as a broadcast, and isSelectStartCity, set at click time, decides which city the
 * broadcast fills. Two grid adapters report taps through callbacks that add or remove names in
 * hotelTips and spotTips without duplicates. Sight types come from a fixed JSON string with an
 * extra "全部" entry put first. The next step needs both cities and at least one hotel type.
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.MapLookSpotEntity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.adapter.DesHotelTypeAdapter;
import com.pelbenix.izijia.mainfunction.adapter.DesPlayTypeAdapter;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.ToastUtil;
import com.trs.app.TRSFragmentActivity;
import com.trs.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 目的地制定
 */

@ContentView(R.layout.activity_destination_made_layout)
public class DestinationMadeActivity extends TRSFragmentActivity implements View.OnClickListener,
		DesHotelTypeAdapter.OnHotelTypeSelectListener, DesPlayTypeAdapter.OnSpotTypeSelectListener {
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;
	@ViewInject(R.id.imv_back_icon)
	private ImageView backIcon;
	@ViewInject(R.id.select_start_city_id)
	private TextView startCity;
	@ViewInject(R.id.select_end_city_id)
	private TextView endCity;
	@ViewInject(R.id.no_limit_id)
	private LinearLayout noLimitLayout;
	@ViewInject(R.id.yan_tu_fen_jin_layout)
	private LinearLayout yantuLayout;
	@ViewInject(R.id.no_limit_icon_id)
	private ImageView noLimitImage;
	@ViewInject(R.id.yan_tu_fen_jin_icon)
	private ImageView yantuImage;
	@ViewInject(R.id.destination_hotel_type_recycle)
	private RecyclerView hotelTypeRecycle;
	@ViewInject(R.id.destination_play_place_type_recycle)
	private RecyclerView playTypeRecycle;
	@ViewInject(R.id.next_step_id)
	private TextView nextStepText;

	/**
	 * Registered in onCreate and unregistered in whichever of finish or onDestroy runs first; it
	 * is nulled so the second call skips it.
	 */
	private Receive cityChangeReceiver;
	/**
	 * True when the start-city view was tapped last, false for the end city; the receiver reads it
	 * to pick which city to fill.
	 */
	private boolean isSelectStartCity;
	private DesHotelTypeAdapter desHotelTypeAdapter;
	private DesPlayTypeAdapter desPlayTypeAdapter;
	private MapLookSpotEntity lookSpotEntity;
	private Context mContext;

	/**
	 * Raw names from the broadcast; both must be non-empty before the next step proceeds.
	 */
	private String startStr = "";
	private String endStr = "";
	/**
	 * Sight type names sent to the search screen; "全部" is never stored here.
	 */
	private ArrayList<String> spotTips = new ArrayList<>();
	private ArrayList<String> hotelTips = new ArrayList<>();
	/**
	 * Sent as the "showPhoto" extra and flipped by the yan_tu_fen_jin row; it starts true.
	 */
	private boolean isShowPhoto = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initHotelType, which uses the injected views.
		ViewInjectUtils.inject(this);
		ActivityUtil.allActivity.add(this);
		activity = this;
		mContext = this;
		initHotelType();
		registerBroadcast();
	}

	private void registerBroadcast() {
		cityChangeReceiver = new Receive();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DLocationListActivity.ActionName);
		registerReceiver(cityChangeReceiver, filter);
	}

	/**
	 * The hotel grid uses 2 columns and the sight grid uses 4; loadTag fills the sight adapter
	 * before the click listeners are set.
	 */
	private void initHotelType() {
		desHotelTypeAdapter = new DesHotelTypeAdapter(this);
		desHotelTypeAdapter.setOnSpotTypeSelectListener(this);
		GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
		linearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		hotelTypeRecycle.setLayoutManager(linearLayoutManager);
		hotelTypeRecycle.setAdapter(desHotelTypeAdapter);

		desPlayTypeAdapter = new DesPlayTypeAdapter(this);
		desPlayTypeAdapter.setOnSpotTypeSelectListener(this);

		desHotelTypeAdapter.setTypeAll();
		desPlayTypeAdapter.setTypeAll();
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		playTypeRecycle.setLayoutManager(gridLayoutManager);
		playTypeRecycle.setAdapter(desPlayTypeAdapter);
		loadTag();

		noLimitLayout.setOnClickListener(this);
		yantuLayout.setOnClickListener(this);
		startCity.setOnClickListener(this);
		endCity.setOnClickListener(this);
		nextStepText.setOnClickListener(this);
		backIcon.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imv_back_icon:
				finish();
				break;
			case R.id.no_limit_id:
				// isShown is true only when the view and all its ancestors are visible, so it
				// works as the checked state of the row.
				if (noLimitImage.isShown()) {
					noLimitImage.setVisibility(View.INVISIBLE);
					// Unchecking "no limit" empties every chosen hotel type, which blocks the next
					// step until one is picked again.
					hotelTips.clear();
				} else {
					noLimitImage.setVisibility(View.VISIBLE);
					desHotelTypeAdapter.setTypeAll();
				}
				break;
			case R.id.yan_tu_fen_jin_layout:
				if (yantuImage.isShown()) {
					isShowPhoto = false;
					yantuImage.setVisibility(View.INVISIBLE);
				} else {
					isShowPhoto = true;
					yantuImage.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.select_start_city_id:
				isSelectStartCity = true;
				selectCity();
				break;
			case R.id.select_end_city_id:
				isSelectStartCity = false;
				selectCity();
				break;
			case R.id.next_step_id:
				// Extras are filled before validation; the intent is simply dropped if the checks
				// fail.
				Intent intent = new Intent(this, DesMadeSearchActivity.class);
				intent.putExtra("startCity", startStr);
				intent.putExtra("endCity", endStr);
				intent.putExtra("hotelTips", hotelTips);
				intent.putExtra("spotTips", spotTips);
				L.m("hotelTips : " + hotelTips + "    spotTips : " + spotTips);
				intent.putExtra("showPhoto", isShowPhoto);
				intent.putExtra("lookspot", lookSpotEntity);
				if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)) {
					// An empty hotelTips list stops here with a toast and no navigation.
					if (hotelTips.size() == 0) {
						ToastUtil.getInstance(this).getShortToast("请选酒店类型");

						return;
					}
					startActivity(intent);
				} else {
					ToastUtil.getInstance(this).getShortToast("请选择起点或者目的地");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Both city buttons open the same list; the result comes back through the Receive broadcast,
	 * not an activity result.
	 */
	private void selectCity() {
		Intent intent = new Intent(this, DLocationListActivity.class);
		intent.putExtra("IsProvinceList", true);
		intent.putExtra("IsNeedChooseCity", true);
		intent.putExtra("NEARBY_NEEDED", true);
		startActivity(intent);
	}

	@Override
	public void onHotelTypeSelect(String typeName, boolean isAdd) {
		if (typeName.equals("快捷酒店")) {
			typeName = "经济型连锁酒店";
		} else if (typeName.equals("客栈/青年旅舍")) {
			typeName = "青年旅舍";
		} else if (typeName.equals("度假公寓")) {
			typeName = "公寓";
		} else if (typeName.equals("三星级以下")) {
			typeName = "宾馆酒店";
		}
		if (isAdd) {

			if (!hotelTips.contains(typeName)) {
				hotelTips.add(typeName);
			}
		} else {
			if (hotelTips.contains(typeName)) {
				hotelTips.remove(typeName);
			}
		}
	}

	@Override
	public void onNoLimitDismiss() {
		if (noLimitImage.isShown()) {
			noLimitImage.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onSpotTypeSelect(String typeName, boolean isAdd) {
		if (!"全部".equals(typeName)) {
			if (isAdd) {
				if (!spotTips.contains(typeName)) {
					spotTips.add(typeName);
				}
			} else {
				if (spotTips.contains(typeName)) {
					spotTips.remove(typeName);
				}
			}
		}
	}

	/**
	 * Stores the chosen city string in startStr or endStr according to isSelectStartCity and shows
	 * a shortened name.
	 */
	private class Receive extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//收到选择城市的广播
			if (DLocationListActivity.ActionName.equals(intent.getAction())) {
				if (isSelectStartCity) {
					startStr = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
					startCity.setText(getCityName(startStr));
				} else {
					endStr = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
					endCity.setText(getCityName(endStr));
				}
				// The next-step text changes colour once both cities are set; nothing changes it
				// back.
				if (!TextUtils.isEmpty(startStr) && !TextUtils.isEmpty(endStr)) {
					nextStepText.setTextColor(getResources().getColor(R.color.common_write));
				}
			}
		}
	}

	/**
	 * Removed in this order by getCityName; removal replaces every match anywhere in the string,
	 * not only at the end.
	 */
	String[] citySuffixes = {"省", "市", "辖区", "地区", "特别行政区", "自治区", "自治州", "自治县", "苗族侗族", "布依族苗族"};

	/**
	 * Null becomes "". Example: "广东省" contains "省" and becomes "广东"; "香港特别行政区" loses "特别行政区" and
	 * becomes "香港".
	 */
	private String getCityName(String city) {
		if (city == null) city = "";
		for (int i = 0; i < citySuffixes.length; i++) {
			if (city.contains(citySuffixes[i]))
				city = city.replace(citySuffixes[i], "");
		}
		return city;
	}

	@Override
	public void finish() {
		// Unregistering here stops city broadcasts as soon as the screen starts closing.
		super.finish();
		//注销广播
		if (cityChangeReceiver != null) {
			unregisterReceiver(cityChangeReceiver);
			cityChangeReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The null check stops a second unregister after finish, since unregisterReceiver throws
		// for a receiver that is not registered.
		if (cityChangeReceiver != null) {
			unregisterReceiver(cityChangeReceiver);
			cityChangeReceiver = null;
		}
		super.onDestroy();
	}

	private void loadTag() {
		// Sight types come from this fixed JSON; MapLookSpotEntity parses it, and its data list
		// feeds the play-type adapter.
		String  s = "{\"lid\":\"6036\",\"data\":[{\"tripName\":\"亲子\",\"tripid\":\"115834\"},{\"tripName\":\"红色\",\"tripid\":\"115835\"},{\"tripName\":\"历史\",\"tripid\":\"115836\"},{\"tripName\":\"宗教\",\"tripid\":\"115837\"},{\"tripName\":\"户外\",\"tripid\":\"115838\"},{\"tripName\":\"风光\",\"tripid\":\"115839\"},{\"tripName\":\"休闲\",\"tripid\":\"115840\"}]}\n";
		try {
			Log.e("Des", "onSuccess: s "+s.toString() );
			if (!StringUtil.isEmpty(s.toString())) {
				JSONObject object = new JSONObject(s.toString());
				lookSpotEntity = new MapLookSpotEntity(object);
				if (lookSpotEntity != null) {
					MapLookSpotEntity.Data tripData = new MapLookSpotEntity.Data();
					tripData.setTripName("全部");
					tripData.setTripid("0");
					// Index 0 puts the "全部" entry with tripid "0" at the front of the grid.
					lookSpotEntity.getDatas().add(0, tripData);
					desPlayTypeAdapter.clear();
					desPlayTypeAdapter.setTypes(lookSpotEntity.getDatas());
					desPlayTypeAdapter.notifyDataSetChanged();
					// Called again after the data is replaced, so the selection applies to the new
					// items.
					desPlayTypeAdapter.setTypeAll();
				}
			} else {
				Toast.makeText(mContext,"数据加载失败",Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

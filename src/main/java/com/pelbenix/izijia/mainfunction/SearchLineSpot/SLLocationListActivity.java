/*
 * Shows a pinyin-sorted, searchable list of provinces, or of the cities in one province, topped by
 * two fixed rows for the GPS location and for nationwide, and reports the user's pick by
 * broadcast. onCreate reads the intent and the saved locations, seeds locationList with those two
 * fixed entries, and wires the list, search box and letter side bar. After a one-second delay it
 * fetches the regions as JSON and rebuilds locationList behind the fixed rows. LocationListAdapter
 * renders the full list with letter headers; typing swaps in SearchAdapter over the filtered
 * matches, and clearing the box swaps back. A click either broadcasts the chosen name and code on
 * ActionName, or opens GDLocationListSearchActivity for a province when a city must still be
 * chosen, and every path then finishes the activity.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.HdMapActivity;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.util.HanziToPinyinUtil;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.CitiyListSideBar;
import com.trs.app.TRSFragmentActivity;
import com.trs.wcm.LoadWCMJsonTask;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SLLocationListActivity extends TRSFragmentActivity {
	
	private TextView txt_nearby;
	public static final String IS_PROVINCE_LIST = "IsProvinceList";
	public static final String IS_NEED_CHOOSE_CITY = "IsNeedChooseCity";
	public static final String CURRENT_LOCATION = "CurrentLocation";
	public static final String GPS_LOCATION = "GpsCity";
	public static final String PROVINCE_CODE = "ProvinceCode";
	public static final String PROVINCE = "Province";
	public static final String LINEORSPOT = "LINEORSPOT";
	public static final String NEARBY_NEEDED = "NEARBY_NEEDED";
	/**
	 * Suffixes stripped from the GPS name before it is broadcast; each is removed wherever it
	 * occurs, in this order, so "北京市" becomes "北京".
	 */
	String[] regionSuffixes = {"省", "市", "辖区", "地区", "特别行政区", "自治区", "自治州", "自治县", "苗族侗族", "布依族苗族"};

	private EditText search_edit;
	private LinearLayout titleLayout;
	private TextView title;
	private ListView location_list;

	private LocationListAdapter locationListAdapter;
	private SearchAdapter searchAdapter;

	private String gps_location;
	private String gps_location_code;
	private String current_location;
	private String provinceCode = "";
	private String province = "";

	/**
	 * True when listing provinces (the intent default is true); false lists the cities under
	 * provinceCode.
	 */
	private boolean isProvinceList;
	/**
	 * Only matters in province mode: when true, picking a real province opens the city picker
	 * instead of broadcasting.
	 */
	private boolean isNeedChooseCity;

	private ArrayList<CityEntity> locationList = new ArrayList<CityEntity>();
	private RelativeLayout mLoadingView;

	/**
	 * Last first-visible row handled by the scroll listener; starting at -1 makes the first
	 * qualifying scroll always reset the pinned header.
	 */
	private int lastFirstVisibleItem = -1;
	private int intaction = 1; // 1 代表搜线路  2代表搜景点
	/**
	 * Broadcast action for the result; initView switches it by the LINEORSPOT extra and keeps this
	 * default when the extra is neither 1 nor 2.
	 */
	public String ActionName ="com.pelbenix.izijia.SearchLine.CityChangeAction";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_list);
		ActivityUtil.allActivity.add(this);
		initView();
		initListView();
		initSideBar();
		
		// The loading view stays up until loadCity's callbacks hide it on success or error. The
		// Handler made here posts to the main thread, so loadCity runs there one second later.
		mLoadingView.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable(){
		    public void run() {
		    	loadCity();
		    }
		}, 1000);//1秒延时
	}

	/**
	 * Reads the intent extras and saved locations; it must run before initListView, which builds
	 * the GPS row from gps_location and gps_location_code.
	 */
	private void initView() {
		txt_nearby = (TextView) findViewById(R.id.txt_nearby);
		// The nearby shortcut row stays hidden unless the caller asks for it; tapping it opens the
		// map screen.
		if(getIntent().getBooleanExtra(NEARBY_NEEDED, false)==true){
			txt_nearby.setVisibility(View.VISIBLE);
		}
		txt_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SLLocationListActivity.this,
						HdMapActivity.class);
				startActivity(intent);
			}
		});
		if (getIntent().getIntExtra(LINEORSPOT, 0) == 1){
			ActionName="com.pelbenix.izijia.SearchLine.CityChangeAction";
			intaction=1;
		}else if (getIntent().getIntExtra(LINEORSPOT, 0) == 2) {
			ActionName="com.pelbenix.izijia.SearchSpot.CityChangeAction";
			intaction=2;
		}
		isProvinceList = getIntent().getBooleanExtra(IS_PROVINCE_LIST, true);
		isNeedChooseCity = getIntent().getBooleanExtra(IS_NEED_CHOOSE_CITY,
				false);
		// Province mode reads the saved and GPS province, city mode the saved and GPS city; the
		// GPS code is the city code in both modes.
		current_location = isProvinceList ? LocationUtil
				.getCurrentSetProvince(getApplicationContext()) : LocationUtil
				.getCurrentSetCity(getApplicationContext());
		gps_location = isProvinceList ? LocationUtil.getGpsProvince(getApplicationContext())
				: LocationUtil.getGpsCity(getApplicationContext());
		gps_location_code = LocationUtil.getGpsCityCode(getApplicationContext());
		provinceCode = getIntent().getStringExtra(PROVINCE_CODE);
		province = getIntent().getStringExtra(PROVINCE);
		// With nothing saved, the current location falls back to the province passed by the
		// caller.
		if (current_location.equals(""))
			current_location = province;
		mLoadingView = (RelativeLayout) findViewById(R.id.loading_view);
		search_edit = (EditText) findViewById(R.id.search_edit);
		if (isProvinceList)
			search_edit.setHint(R.string.search_province_hint);
		else
			search_edit.setHint(R.string.search_city_hint);

		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are removed before matching; an empty result restores the full adapter,
				// so the headers and fixed rows come back.
				String input = s.toString().replaceAll(" ", "");
				if (!input.equals(""))
					doSearch(input);
				else {
					location_list.setAdapter(locationListAdapter);
					locationListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Seeds locationList with the two fixed rows the rest of the class relies on: index 0 is the
	 * GPS location and index 1 is nationwide with an empty code. Both have an empty sort key, so
	 * code that reads a sort key's first character has to skip these indexes.
	 */
	private void initListView() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title);
		location_list = (ListView) findViewById(R.id.location_list);
		CityEntity gpsLocation = new CityEntity();
		gpsLocation.setCode(gps_location_code);
		gpsLocation.setName(gps_location);
		gpsLocation.setProvince("");
		gpsLocation.setIsSelected(false);
		gpsLocation.setSort_key("");
		locationList.add(gpsLocation);
		CityEntity zhongguo = new CityEntity();
		zhongguo.setCode("");
		zhongguo.setName("全国");
		zhongguo.setProvince("");
		zhongguo.setIsSelected(false);
		zhongguo.setSort_key("");
		locationList.add(zhongguo);
		

		locationListAdapter = new LocationListAdapter();
		location_list.setAdapter(locationListAdapter);
		location_list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The pinned letter header applies only to the full list, and not to rows 0 and 1,
				// whose empty sort keys have no first letter; in every other case it is hidden.
				if (view.getAdapter() == locationListAdapter && firstVisibleItem != 0 && firstVisibleItem != 1) {
					titleLayout.setVisibility(View.VISIBLE);
					// A section is the char code of a sort key's first letter, so the title can
					// show that letter directly.
					int section = locationListAdapter
							.getSectionForPosition(firstVisibleItem);
					int nextSecPosition = locationListAdapter
							.getPositionForSection(section + 1);
					if (firstVisibleItem != lastFirstVisibleItem) {
						ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
								.getLayoutParams();
						params.topMargin = 0;
						titleLayout.setLayoutParams(params);
						title.setText(String.valueOf((char) section));
					}
					// When the next letter starts right below the top row, the header is pushed up
					// by the overlap: with a header 40 px tall and the top row's bottom at 25,
					// topMargin becomes -15.
					if (nextSecPosition == firstVisibleItem + 1) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = titleLayout.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
									.getLayoutParams();
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								titleLayout.setLayoutParams(params);
							} else {
								if (params.topMargin != 0) {
									params.topMargin = 0;
									titleLayout.setLayoutParams(params);
								}
							}
						}
					}
					lastFirstVisibleItem = firstVisibleItem;
				} else {
					titleLayout.setVisibility(View.GONE);
				}
			}
		});
		location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked entity comes from whichever adapter is showing; positions in
				// SearchAdapter index its filtered list, not locationList. searchAdapter is
				// non-null here because only doSearch installs it.
				CityEntity entity = null;
				ListAdapter adapter = location_list
						.getAdapter();
				//搜索出来的结果过滤器。				
				if (adapter.getClass().equals(SearchAdapter.class)) {
					entity = searchAdapter.getSearchCityList().get(
							position);
				}
				if (adapter.getClass().equals(LocationListAdapter.class)) {
					entity = locationList.get(position);
				}
				// Rows 0 and 1 are recognised by identity with the fixed entries; search results
				// come from index 2 onward of locationList, so they never match these.
				if (isProvinceList && isNeedChooseCity) {
					if (entity == locationList.get(0)) {
						String city = gps_location;
						// With no GPS name the broadcast falls back to Beijing. Names longer than
						// two characters lose their region suffixes, e.g. "广东省" gives "广东", while
						// two-character names are sent whole.
						if (gps_location == null) {
							city = "北京";

						}
						if (city.length() > 2) {
							for (int i = 0; i < regionSuffixes.length; i++) {
								String suffix = regionSuffixes[i];
								if (city.contains(suffix)) {
									city = city.replace(suffix, "");
								}
							}
						}
						Intent intent = new Intent();
						intent.setAction(ActionName);
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString",
								city);
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode",
								gps_location_code );
						sendBroadcast(intent);
						 finish();
					}
					else if(entity == locationList.get(1)){
						Intent intent = new Intent();
						intent.setAction(ActionName);
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString",
								"全国");
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode",
								"");
						sendBroadcast(intent);
						 finish();
					}
					else {											
						// Hands off to the city picker for this province, in city mode with no
						// further nesting, and passes the line/spot mode along; this screen closes
						// without broadcasting.
						Intent intent = new Intent(
								SLLocationListActivity.this,
								GDLocationListSearchActivity.class);
						intent.putExtra(IS_PROVINCE_LIST, false);
						intent.putExtra(IS_NEED_CHOOSE_CITY, false);
						intent.putExtra(PROVINCE_CODE, entity.getCode());
						intent.putExtra(PROVINCE, entity.getName());
						intent.putExtra(LINEORSPOT, intaction);
						startActivity(intent);
						 finish();
					}
				} 
				else if (isProvinceList) {
					if (entity == locationList.get(0)) {
						Log.e("SLLocation", "isProvinceList: 0");
						String city = gps_location;
						if (gps_location == null) {
							city = "北京";

						}
						if (city.length() > 2) {
							for (int i = 0; i < regionSuffixes.length; i++) {
								String suffix = regionSuffixes[i];
								if (city.contains(suffix)) {
									city = city.replace(suffix, "");
								}
							}
						}
						Intent intent = new Intent();
						intent.setAction(ActionName);
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", city);
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", gps_location_code);
						sendBroadcast(intent);
						finish();
					}	
					else if(entity == locationList.get(1)){
						Log.e("SLLocation", "isProvinceList: 1");
						Intent intent = new Intent();
						intent.setAction(ActionName);
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString","全国");
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", "");
						sendBroadcast(intent);
						finish();
					}
					else{
						Log.e("SLLocation", "isProvinceList: 2");
						// A real province is saved as the current province and broadcast with its
						// code under two extra keys.
						GDLocationUtil.setGDCurrentSetProvince(
								getApplicationContext(), entity.getName());
						GDLocationUtil.setGDCurrentSetProvinceCode(
								getApplicationContext(), entity.getCode());
						Intent intent = new Intent();
						intent.setAction(ActionName);
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString", entity.getName());	
						intent.putExtra("com.pelbenix.izijia.HomeFragment.CityChangeCodeString", entity.getCode());							
						intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode", entity.getCode());						
						sendBroadcast(intent);
						finish();
					}
				}
				else {
					Log.e("SLLocation", "isProvinceList: isProvinceList"+isProvinceList);
					// City mode: the picked city is saved together with the province and code this
					// screen was opened for, then broadcast.
					GDLocationUtil.setGDCurrentSetCity(getApplicationContext(),
							entity.getName());
					GDLocationUtil.setGDCurrentSetCityCode(
							getApplicationContext(), entity.getCode());
					GDLocationUtil.setGDCurrentSetProvince(
							getApplicationContext(), province);
					GDLocationUtil.setGDCurrentSetProvinceCode(
							getApplicationContext(), provinceCode);
					Intent intent = new Intent();
					intent.setAction(ActionName);
					intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString",
							entity.getName());
					intent.putExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode",
							entity.getCode());
					sendBroadcast(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Maps a touch on the side bar to a letter and jumps the list to the first city with that
	 * letter.
	 */
	private void initSideBar() {
		final CitiyListSideBar sideBar = (CitiyListSideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 每个字母占侧边栏高度的 1/26
				float ALPHA_PERCENT = 0.03846154f;
				float height = sideBar.getHeight();
				float y = event.getY();
				// Each letter gets 1/26 of the height: on a 520 px bar, y = 130 gives 0.25 /
				// 0.03846 = 6.5, truncated to 6; touches outside the bar clamp to 0..25.
				int section = (int) (y / height / ALPHA_PERCENT);
				if(section < 0)
				{
					section = 0;
				}
				else if(section>25)
				{
					section = 25;
				}
				// Adding 65 turns 0..25 into the char codes of 'A'..'Z', matching how sections are
				// numbered; the result is -1 when no city starts with that letter.
				int position = locationListAdapter.getPositionForSection(section + 65);
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					location_list.setSelection(position);
					break;
				case MotionEvent.ACTION_MOVE:
					location_list.setSelection(position);
					break;
				default:
					break;
				}
				// Returning true consumes the touch, so the MOVE events of the same gesture keep
				// arriving.
				return true;
			}
		});
	}

	/**
	 * Fetches the region list: pid -1 asks for the top level when listing provinces, otherwise for
	 * the cities under provinceCode. Both callbacks hide the loading view; success rebuilds the
	 * list and refreshes the adapter, and failure shows the city_fail toast.
	 */
	private void loadCity() {
		LoadWCMJsonTask task = new LoadWCMJsonTask(SLLocationListActivity.this) {

			@Override
			public void onDataReceived(String data, boolean isCache)
					throws Exception {
				initCitiList(data);
				locationListAdapter.notifyDataSetChanged();
				mLoadingView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable e) {
				mLoadingView.setVisibility(View.GONE);
				Toast.makeText(
						SLLocationListActivity.this,
						getResources().getText(R.string.city_fail),
						Toast.LENGTH_SHORT).show();
			}
		};
		if (isProvinceList)
			task.start("http://data.example/app/mobilesearch/"
					+ String.format("getdistrictarea.do?pid=%s", "-1"));
		else
			task.start("http://data.example/app/mobilesearch/"
					+ String.format("getdistrictarea.do?pid=%s", provinceCode));
	}
	
	/**
	 * JSon解析
	 * 
	 * @param data
	 */
	private void initCitiList(String data) {
		// Parses into a separate list and only touches locationList after every item has parsed,
		// so a malformed reply leaves the current rows as they were and just shows the toast.
		try {
			// The fixed rows are kept by reference, so the identity checks in the click handler
			// still match after the rebuild.
			CityEntity gpsCity = locationList.get(0);
			CityEntity zhongguo = locationList.get(1);
			ArrayList<CityEntity> parsed = new ArrayList<CityEntity>();
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String code = object.getString("CODE");
				String name = object.getString("NAME");
				CityEntity entity = new CityEntity();
				entity.setCode(code);
				entity.setName(name);
				// Both pinyin keys are kept for the search box; the short key also gives each row
				// its letter section and header.
				entity.setSort_key(HanziToPinyinUtil.getFirstPinYin(name));
				entity.setSort_key_full(HanziToPinyinUtil.getFullPinYin(name));
				parsed.add(entity);
			}
			// Sorted by CityEntity's own ordering, then the two fixed rows are put back at indexes
			// 0 and 1.
			Collections.sort(parsed);
			locationList.clear();
			locationList.addAll(parsed);
			locationList.add(0, gpsCity);
			locationList.add(1, zhongguo);
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(
					SLLocationListActivity.this,
					getResources().getText(R.string.city_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 搜索，建议不要放到主线程处理
	 * 
	 * @param key
	 */
	private void doSearch(String key) {
		// The key is upper-cased and matched as a substring of the name and of both pinyin keys.
		// The loop starts at 2, so the GPS and nationwide rows never appear in results. A key with
		// no match yields an empty list, not the full one.
		key = key.toUpperCase();
		ArrayList<CityEntity> search_locationList = new ArrayList<CityEntity>();

		for (int i = 2; i < locationList.size(); i++) {
			CityEntity entity = locationList.get(i);
			String name = entity.getName();
			String short_key = entity.getSort_key();
			String full_key = entity.getSort_key_full();
			if (name.contains(key) || short_key.contains(key) || full_key.contains(key)) {
				search_locationList.add(entity);
			}
		}
		// One SearchAdapter is reused; each search replaces its list and installs it on the list
		// view.
		if (searchAdapter == null)
			searchAdapter = new SearchAdapter();
		searchAdapter.setSearchCityList(search_locationList);
		location_list.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Renders locationList directly, so row positions equal list indexes, and sections are the
	 * char codes of the first sort-key letter.
	 */
	private class LocationListAdapter extends BaseAdapter implements
			SectionIndexer {
		private TextView txt_name_GPS;

		@Override
		public int getCount() {
			return locationList.size();
		}

		@Override
		public CityEntity getItem(int position) {
			return locationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return (long) position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CityEntity entity = getItem(position);
			// Rows 0 and 1 are inflated fresh each time and tagged "0", which keeps the branch
			// below from recycling them as city rows; city rows carry an Integer tag, which never
			// equals "0".
			if (position == 0) {
				RelativeLayout gps_layout = (RelativeLayout) LayoutInflater
						.from(SLLocationListActivity.this).inflate(
								R.layout.list_item_city_gps, null);
				txt_name_GPS = (TextView) gps_layout
						.findViewById(R.id.txt_name_GPS);
				txt_name_GPS.setText(entity.getName());
				gps_layout.setTag(position + "");
				return gps_layout;

			
			} else if (position == 1){
				RelativeLayout gps_layout = (RelativeLayout) LayoutInflater
						.from(SLLocationListActivity.this).inflate(
								R.layout.list_item_city_chinaflag, null);
				txt_name_GPS = (TextView) gps_layout
						.findViewById(R.id.txt_name_GPS);
				txt_name_GPS.setText("全国");
				gps_layout.setTag("0");
				return gps_layout;
			} else {
				LinearLayout tempLayout;
				if (convertView == null || convertView.getTag().equals("0")) {
					tempLayout = (LinearLayout) LayoutInflater.from(
							SLLocationListActivity.this).inflate(
							R.layout.list_item_city, null);
					tempLayout.setTag(position);
				} else {
					tempLayout = (LinearLayout) convertView;
				}

				final TextView name = (TextView) tempLayout
						.findViewById(R.id.name);
				LinearLayout sort_key_layout = (LinearLayout) tempLayout
						.findViewById(R.id.sort_key_layout);
				TextView sort_key = (TextView) tempLayout
						.findViewById(R.id.sort_key);
				name.setText(entity.getName());
				ImageView icon_city_checked = (ImageView) tempLayout
						.findViewById(R.id.icon_city_checked);
				int section = getSectionForPosition(position);
				// Only the first row of a letter shows its header, e.g. the first city whose key
				// starts with B.
				if (position == getPositionForSection(section)) {
					sort_key.setText(entity.getSort_key().substring(0, 1));
					sort_key_layout.setVisibility(View.VISIBLE);
				} else {
					sort_key_layout.setVisibility(View.GONE);
				}
				if (entity.isSelected()) {
					icon_city_checked.setVisibility(View.VISIBLE);
				} else {
					icon_city_checked.setVisibility(View.GONE);
				}
				return tempLayout;
			}
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
			// Linear scan from index 2 for the first row whose upper-cased first letter has this
			// char code; returns -1 when none does.
			for (int i = 2; i < getCount(); i++) {
				String sort = locationList.get(i).getSort_key();
				char firstChar = sort.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the first sort-key character as its char code, without changing its case.
			return locationList.get(position).getSort_key().charAt(0);
		}
	}

	/**
	 * Renders the filtered results from doSearch; its rows are plain city rows with no letter
	 * headers.
	 */
	private class SearchAdapter extends BaseAdapter {
		private ArrayList<CityEntity> searchCityList;

		public void setSearchCityList(ArrayList<CityEntity> search_locationList) {
			searchCityList = search_locationList;
		}

		public ArrayList<CityEntity> getSearchCityList() {
			return searchCityList;
		}

		@Override
		public int getCount() {
			return searchCityList.size();
		}

		@Override
		public CityEntity getItem(int position) {
			return searchCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return (long) position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CityEntity entity = getItem(position);
			// Compares against the GPS entry by identity; when matched, the row shows the GPS city
			// name from GDLocationUtil instead of the entity's name.
			if (entity == locationList.get(0)) {
				RelativeLayout gps_layout = (RelativeLayout) LayoutInflater
						.from(SLLocationListActivity.this).inflate(
								R.layout.list_item_city_gps, null);
				TextView txt_name_GPS = (TextView) gps_layout
						.findViewById(R.id.txt_name_GPS);
				String city = GDLocationUtil
						.getGDGpsCity(getApplicationContext());
				txt_name_GPS.setText(city);
				gps_layout.setTag(position + ""); //此处为设置Tag
				return gps_layout;
			} else {
				LinearLayout layout;
				// Views tagged "0" are the fixed header rows and are not reused; each new or
				// reused row is retagged with its position.
				if (convertView == null || convertView.getTag().equals("0")) {
					layout = (LinearLayout) LayoutInflater.from(
							SLLocationListActivity.this).inflate(
							R.layout.list_item_city, null);
				} else {
					layout = (LinearLayout) convertView;
				}
				layout.setTag(position);
				TextView name = (TextView) layout
						.findViewById(R.id.name);
				name.setText(entity.getName());
				ImageView icon_city_checked = (ImageView) layout
						.findViewById(R.id.icon_city_checked);
				if (entity.isSelected()) {
					icon_city_checked.setVisibility(View.VISIBLE);
				} else {
					icon_city_checked.setVisibility(View.GONE);
				}
				return layout;
			}
		}
	}
}

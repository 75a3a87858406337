/*
 * Shows a searchable, letter-grouped list of provinces or of the cities in one province, loaded
 * from a JSON asset, with the GPS-located city pinned as the first row. It reports the user's pick
 * by saving it through GDLocationUtil and sending a broadcast. onCreate wires the views, then
 * loads the list after a one-second delay while a loading view is shown. Both adapters, the scroll
 * and click listeners and the side bar share locationList, whose row 0 holds the GPS entry, and
 * the flags read from the launching Intent. A province tap with IsNeedChooseCity set reopens this
 * activity as a city list for that province; most other taps save and broadcast the choice, then
 * finish.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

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

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.HdMapActivity;
import com.pelbenix.izijia.entity.CityEntity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.util.HanziToPinyinUtil;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.CitiyListSideBar;
import com.trs.app.TRSFragmentActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TimeLocationListActivity extends TRSFragmentActivity {
	
	/**
	 * Province code and name come from the launching Intent; the code names the asset file of a
	 * city list, and both are saved alongside a chosen city.
	 */
	private String provinceCode="";
	private String province="";
	/**
	 * GPS city name and code read from GDLocationUtil; they fill the pinned row 0 of the list.
	 */
	private String gps_location;
	/**
	 * Name compared with each loaded entry to mark it selected; it is the saved province or the
	 * saved city depending on the list mode.
	 */
	private String current_location;
	private String gps_location_code;
	private TextView txt_nearby;
	/**
	 * Intent extra: when true, shows the nearby link that opens the map screen and closes this
	 * one.
	 */
	public static final String NEARBY_NEEDED = "NEARBY_NEEDED";
	/**
	 * Intent extra that this screen only logs.
	 */
	public static final String LINEORSPOT = "LINEORSPOT";
	private RelativeLayout mLoadingView;
	private LinearLayout titleLayout;
	private TextView title;
	private ListView location_list;
	private EditText search_edit;
	/**
	 * Backing list of LocationListAdapter, also read by the scroll, click, search and side-bar
	 * code; index 0 is the GPS row and the rest are the sorted entries.
	 */
	private ArrayList<CityEntity> locationList = new ArrayList<CityEntity>();
	private LocationListAdapter locationListAdapter;
	private SearchAdapter searchAdapter;
	/**
	 * True, the default, lists provinces from province.json; false lists the cities whose file is
	 * named by provinceCode.
	 */
	private boolean isProvinceList;
	/**
	 * With a province list, makes a province tap open a city list instead of finishing with the
	 * province.
	 */
	private boolean isNeedChooseCity;
	public static final String GD_IS_PROVINCE_LIST="IsProvinceList";
	public static final String GD_IS_NEED_CHOOSE_CITY="IsNeedChooseCity";
	public static final String GD_PROVINCE="Province";
	public static final String GD_PROVINCE_CODE="ProvinceCode";

	/**
	 * Broadcast action used only when the GPS row is picked in province-choose mode; the other
	 * picks use TimeScheduleSelectCityActivity.ActionName.
	 */
	public static String ActionName = "com.pelbenix.izijia.Psatrt.CityChangeCityCode";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_list);
		ActivityUtil.allActivity.add(this);
		// initView must run first because it reads the GPS name and code that initListView puts in
		// row 0, and initListView must run before loadCity, which lifts that row out and puts it
		// back.
		initView();
		initListView();
		initSideBar();
		mLoadingView.setVisibility(View.VISIBLE);
		// The list is loaded one second later on the main thread, so the loading view shown above
		// stays visible meanwhile.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				loadCity();
			}
		}, 1000);
	}

	private void initView() {
		txt_nearby = (TextView) findViewById(R.id.txt_nearby);
		if (getIntent().getBooleanExtra(NEARBY_NEEDED, false)) {
			txt_nearby.setVisibility(View.VISIBLE);
		}
		Log.e("loc p",
				"initView: "
						+ getIntent().getIntExtra(LINEORSPOT, 0));
		Log.e("loc p", "initView: ActionName " + ActionName);
		txt_nearby.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TimeLocationListActivity.this,
						HdMapActivity.class);
				startActivity(intent);
				finish();
			}
		});
		isProvinceList = getIntent().getBooleanExtra(GD_IS_PROVINCE_LIST, true);
		isNeedChooseCity=getIntent().getBooleanExtra(GD_IS_NEED_CHOOSE_CITY, false);
		current_location = isProvinceList ? GDLocationUtil
				.getGDCurrentSetProvince(getApplicationContext())
				: GDLocationUtil.getGDCurrentSetCity(getApplicationContext());
		gps_location = GDLocationUtil.getGDGpsCity(getApplicationContext());
		gps_location_code = GDLocationUtil
				.getGDGpsCityCode(getApplicationContext());
		provinceCode = getIntent().getStringExtra(GD_PROVINCE_CODE);
		province = getIntent().getStringExtra(GD_PROVINCE);
		// An empty saved name falls back to the Province extra before initCitiList compares the
		// entries with it.
		if(current_location.equals("")){
			current_location = province;
		}
		mLoadingView = (RelativeLayout) findViewById(R.id.loading_view);
		search_edit = (EditText) findViewById(R.id.search_edit);
		if (isProvinceList) {
			search_edit.setHint(R.string.search_province_hint);
		} else {
			search_edit.setHint(R.string.search_city_hint);
		}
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
				// Spaces are removed, so a query of only spaces counts as empty and restores the
				// full list, and "guang zhou" is searched as "guangzhou".
				String search = s.toString().replaceAll(" ", "");
				if (!search.equals("")) {
					doSearch(search);
				} else {
					location_list.setAdapter(locationListAdapter);
					locationListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initListView() {
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		title = (TextView) findViewById(R.id.title);
		location_list = (ListView) findViewById(R.id.location_list);
		// 列表首项为GPS定位城市
		CityEntity city_gps = new CityEntity();
		city_gps.setCode(gps_location_code);
		city_gps.setName(gps_location);
		city_gps.setProvince("");
		city_gps.setIsSelected(false);
		// The empty sort key places this row outside every letter group, so getSectionForPosition
		// must never be called for index 0.
		city_gps.setSort_key("");
		locationList.add(city_gps);
		locationListAdapter = new LocationListAdapter();
		location_list.setAdapter(locationListAdapter);
		location_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Remembers the previous top row so the title text and margin are reset only when the
			// top row changes.
			private int lastFirstVisibleItem = -1;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Item 0 is the GPS row and has no letter header, so the floating title is hidden
				// while it is at the top. This check also keeps getSectionForPosition away from
				// its empty sort key. It is hidden as well while search results are shown, since
				// the letters come from the full list.
				if (firstVisibleItem == 0 || view.getAdapter() != locationListAdapter) {
					titleLayout.setVisibility(View.GONE);
				} else {
					titleLayout.setVisibility(View.VISIBLE);
					// section is the character code of the top row's sort-key letter, e.g. 71 for
					// G; nextSecPosition is the first row with the next code, or -1 when no entry
					// starts with it, which skips the push step below.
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
					// 下一分组的首项到达顶部时，把悬浮标题向上推出
					if (nextSecPosition == firstVisibleItem + 1) {
						// The push applies when the next group's first row is second on screen, so
						// the top child's bottom edge is where that row's letter header starts.
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = titleLayout.getHeight();
							int bottom = childView.getBottom();
							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout
									.getLayoutParams();
							// Example: a title 60 px high over a top child whose bottom is at 25
							// px gets a top margin of -35, sliding it up as if pushed by the next
							// header; once the bottom reaches the height the margin returns to 0.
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
				}
			}
		});
		// 设置列表项点击事件
		location_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// The adapter now showing decides how position is read: as an index into the
				// search results or into the full list.
				ListAdapter adapter = location_list.getAdapter();

				if (adapter.getClass().equals(SearchAdapter.class)) {
					CityEntity cityEntity = searchAdapter.getSearchCityList()
							.get(position);
					Log.e("m", "onItemClick: search1"+cityEntity.getName());
					// In province-choose mode a result is opened as a city list only if its name
					// occurs in ProviceS, which is a substring test on the comma-joined string.
					if(isProvinceList&&isNeedChooseCity){
						if(ProviceS.contains(cityEntity.getName())){
							Intent intent = new Intent(
									TimeLocationListActivity.this,
									TimeLocationListActivity.class);
							intent.putExtra(GD_IS_PROVINCE_LIST, false);
							intent.putExtra(GD_IS_NEED_CHOOSE_CITY, false);
							intent.putExtra(GD_PROVINCE_CODE,
									cityEntity.getCode());
							intent.putExtra(GD_PROVINCE,
									cityEntity.getName());
							startActivity(intent);
							finish();
						}
					}else if (isProvinceList) {
						// A plain province list saves the province and broadcasts its name and
						// code, the code under two keys; in a city list a tap on a search result
						// reaches neither branch and does nothing.
						GDLocationUtil.setGDCurrentSetProvince(
								getApplicationContext(), cityEntity.getName());
						GDLocationUtil.setGDCurrentSetProvinceCode(
								getApplicationContext(), cityEntity.getCode());
						Intent mIntent = new Intent();
						mIntent.setAction(TimeScheduleSelectCityActivity.ActionName);
						mIntent.putExtra(
								"com.pelbenix.izijia.HomeFragment.CityChangeCityString",
								cityEntity.getName());
						mIntent.putExtra(
								"com.pelbenix.izijia.HomeFragment.CityChangeCodeString",
								cityEntity.getCode());
						mIntent.putExtra(
								"com.pelbenix.izijia.SearchLine.CityChangeCityCode",
								cityEntity.getCode());
						sendBroadcast(mIntent);
						finish();
					}
				} else if (adapter.getClass().equals(LocationListAdapter.class)) {
					CityEntity cityEntity = locationList.get(position);
					Log.e("m", "onItemClick: LocationList1");
					if(isProvinceList&&isNeedChooseCity){
						// The GPS row takes its city name from the app's current location, or from
						// LocationUtil after clearing its stored location, and sends it with the
						// saved GPS code under this class's own action.
						if(position==0){
							String city;
							if (iDriveApplication.app().getLocation() != null) {
								city = iDriveApplication.app().getLocation()
										.getCity();
							} else {
								LocationUtil.clearCurrentLocation(getApplicationContext());
								city = LocationUtil.getCity(getApplicationContext());
            }
                Intent mIntent = new Intent();
                mIntent.setAction(ActionName);
                mIntent.putExtra(
                        "com.pelbenix.izijia.HomeFragment.CityChangeCityString",
                        city);
                mIntent.putExtra(
                        "com.pelbenix.izijia.SearchLine.CityChangeCityCode",
                        gps_location_code);
                sendBroadcast(mIntent);
                finish();
        }else{
            // Any other row reopens this activity as a city list for the tapped province, passing
            // its code, which names the asset file loadCity reads, and its name.
            Intent intent = new Intent(
                    TimeLocationListActivity.this,
                    TimeLocationListActivity.class);
            intent.putExtra(GD_IS_PROVINCE_LIST, false);
            intent.putExtra(GD_IS_NEED_CHOOSE_CITY, false);
            intent.putExtra(GD_PROVINCE_CODE,
                    cityEntity.getCode());
            intent.putExtra(GD_PROVINCE,
                    cityEntity.getName());
            startActivity(intent);
            finish();
        }
      } else if (isProvinceList){
            // The province is saved before the row check, so a tap on the GPS row also stores the
            // GPS entry's name and code as the province.
            GDLocationUtil.setGDCurrentSetProvince(
                    getApplicationContext(), cityEntity.getName());
            GDLocationUtil.setGDCurrentSetProvinceCode(
                    getApplicationContext(), cityEntity.getCode());

            if (position == 0) {
                Log.e("loc","isProvinceList: 0");
                String city = gps_location;
                if(gps_location==null){
                    city = "北京";
                }
                // 去掉行政区划后缀
                if (city.length() > 2) {
                    // Names longer than two characters lose each listed suffix they contain, in
                    // array order, e.g. 广东省 becomes 广东; two-character names such as 北京 are kept
                    // whole.
                    for (int i = 0; i < provinceSuffixes.length; i++) {
                        if (city.contains(provinceSuffixes[i])) {
                            city = city.replace(provinceSuffixes[i], "");
                        }
                    }
                }
                Intent mIntent = new Intent();
                mIntent.setAction(TimeScheduleSelectCityActivity.ActionName);
                mIntent.putExtra(
                        "com.pelbenix.izijia.HomeFragment.CityChangeCityString",
                        city);
                mIntent.putExtra(
                        "com.pelbenix.izijia.SearchLine.CityChangeCityCode",
                        gps_location_code);
                sendBroadcast(mIntent);
                finish();
            } else {
                Log.e("loc","isProvinceList: 2");
                GDLocationUtil.setGDCurrentSetProvince(
                        getApplicationContext(), cityEntity.getName());
                GDLocationUtil.setGDCurrentSetProvinceCode(
                        getApplicationContext(), cityEntity.getCode());
                Intent mIntent = new Intent();
                mIntent.setAction(TimeScheduleSelectCityActivity.ActionName);
                mIntent.putExtra(
                        "com.pelbenix.izijia.HomeFragment.CityChangeCityString",
                        cityEntity.getName());
                mIntent.putExtra(
                        "com.pelbenix.izijia.HomeFragment.CityChangeCodeString",
                        cityEntity.getCode());
                mIntent.putExtra(
                        "com.pelbenix.izijia.SearchLine.CityChangeCityCode",
                        cityEntity.getCode());
                sendBroadcast(mIntent);
                finish();
            }
        }else {
                        // In a city list both the city and the province it was opened for are
                        // saved, then only the city name and code are broadcast.
                        GDLocationUtil.setGDCurrentSetCity(
                                getApplicationContext(), cityEntity.getName());
                        GDLocationUtil.setGDCurrentSetCityCode(
                                getApplicationContext(), cityEntity.getCode());
                        GDLocationUtil.setGDCurrentSetProvince(
                                getApplicationContext(), province);
                        GDLocationUtil.setGDCurrentSetProvinceCode(
                                getApplicationContext(), provinceCode);
                        Intent mIntent = new Intent();
                        mIntent.setAction(TimeScheduleSelectCityActivity.ActionName);
                        mIntent.putExtra(
                                "com.pelbenix.izijia.HomeFragment.CityChangeCityString",
                                cityEntity.getName());
                        mIntent.putExtra(
                                "com.pelbenix.izijia.SearchLine.CityChangeCityCode",
                                cityEntity.getCode());
                        sendBroadcast(mIntent);
                        finish();
                    }
                }
            }
		});
	}
	/**
	 * Maps touches on the side bar to the letters A to Z and jumps the list to the first entry
	 * with that letter.
	 */
	private void initSideBar() {
		final CitiyListSideBar sideBar = (CitiyListSideBar) findViewById(R.id.sidebar);
		sideBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float sideBarHeight = sideBar.getHeight();
				float y = event.getY();
				// 侧边栏按26个字母等分
				int position = (int) (y / sideBarHeight / (1 / 26f));
				// The bar is split into 26 equal bands: on a 520 px bar, y = 130 gives 130 / 520 *
				// 26 = 6.5, truncated to 6, which is G (65 + 6); touches beyond either end are
				// clamped to A or Z.
				if (position < 0) {
					position = 0;
				} else if (position > 25) {
					position = 25;
				}
				// Positions always come from the full-list adapter, even while search results are
				// shown; getPositionForSection gives -1 when no entry starts with the letter.
				int listPosition = locationListAdapter
						.getPositionForSection(65 + position);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					location_list.setSelection(listPosition);
					break;
				case MotionEvent.ACTION_MOVE:
					location_list.setSelection(listPosition);
					break;
				case MotionEvent.ACTION_UP:
					break;
				}
				// Returning true consumes each touch, so the bar goes on receiving the move events
				// of the same gesture.
				return true;
			}
		});
	}

	/**
	 * Reads province.json for a province list or the file named after provinceCode for a city
	 * list, rebuilds locationList and hides the loading view; the two branches differ only in the
	 * file name.
	 */
	private void loadCity() {
		// 从assets读取城市列表
        if (isProvinceList) {
            String filename = "province.json";
            initCitiList(getFromAssets(filename));
            locationListAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        }else {
            String filename = provinceCode+".json";
            initCitiList(getFromAssets(filename));
            locationListAdapter.notifyDataSetChanged();
            mLoadingView.setVisibility(View.GONE);
        }
    }

	/**
	 * Reads the whole asset with one read into a buffer sized by available() and decodes it as
	 * UTF-8; any exception is printed and the empty string is returned.
	 */
	public  String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			// 獲取文件的字節數
			int lenght = in.available();
			// 創建byte數組
			byte[] buffer = new byte[lenght];
			// 將文件中的數據讀到byte數組中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Expects an object whose "datas" array holds items with CODE and NAME. Row 0 is kept aside
	 * while the list is cleared, refilled and sorted by CityEntity's own ordering, then put back
	 * at index 0, so the sort cannot move it.
	 */
	private void initCitiList(String response) {
		try {
			CityEntity gpsCity = locationList.get(0);
			locationList.clear();
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("datas");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject cityJsonObject = jsonArray.getJSONObject(i);
				String code = cityJsonObject.getString("CODE");
				String city = cityJsonObject.getString("NAME");
				CityEntity mCityEntity = new CityEntity();
				mCityEntity.setCode(code);
				mCityEntity.setName(city);
				// Sort keys come from the pinyin of the name: the first-letter form drives
				// grouping and the side bar, and both forms are searched by doSearch.
				mCityEntity.setSort_key(HanziToPinyinUtil.getFirstPinYin(city));
				mCityEntity.setSort_key_full(HanziToPinyinUtil
						.getFullPinYin(city));
				if (city.equals(current_location)) {
					mCityEntity.setIsSelected(true);

				} else {
					mCityEntity.setIsSelected(false);
				}
				locationList.add(mCityEntity);
			}
			// 排序后把GPS城市放回首位
			Collections.sort(locationList);
			locationList.add(0, gpsCity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters the full list, skipping the GPS row at index 0, into a new list shown through one
	 * reused SearchAdapter; the query is upper-cased, e.g. gz becomes GZ, then tested as a
	 * substring of the name and of both pinyin keys.
	 */
	private void doSearch(String search) {
		search = search.toUpperCase();
		ArrayList<CityEntity> searchCityList = new ArrayList<CityEntity>();
		// 遍历城市列表，如果有匹配项，添加进列表
		for (int i = 1; i < locationList.size(); i++) {
			CityEntity cityEntity = locationList.get(i);
			String name = cityEntity.getName();
			String name_simple = cityEntity.getSort_key();
			String name_full = cityEntity.getSort_key_full();
			if (name.contains(search) || name_simple.contains(search)
					|| name_full.contains(search)) {
				searchCityList.add(cityEntity);
			}
		}
		if (searchAdapter == null) {
			searchAdapter = new SearchAdapter();
		}
		searchAdapter.setSearchCityList(searchCityList);
		location_list.setAdapter(searchAdapter);
		searchAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the current search results; it holds the list given by doSearch, and onItemClick reads
	 * that same list by position.
	 */
	private class SearchAdapter extends BaseAdapter {
		private ArrayList<CityEntity> searchCityList;

		public void setSearchCityList(ArrayList<CityEntity> searchCityList) {
			this.searchCityList = searchCityList;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CityEntity entity = getItem(position);
			View view;
			// The first result is drawn with the GPS row layout, its GPS label hidden, and tagged
			// "0".
			if (position == 0) {
				view = LayoutInflater.from(TimeLocationListActivity.this)
						.inflate(R.layout.list_item_city_gps, null);
				TextView txt_name_GPS = (TextView) view
						.findViewById(R.id.txt_name_GPS);
				txt_name_GPS.setText(entity.getName());
				TextView gps = (TextView) view.findViewById(R.id.gps);
				gps.setVisibility(View.GONE);
				view.setTag("0");
			} else {
				// A recycled view tagged "0" has the GPS layout and lacks the normal row's views,
				// so a fresh row is inflated instead; position 0 is inflated anew on every call.
				if (convertView == null || convertView.getTag().equals("0")) {
					view = LayoutInflater.from(TimeLocationListActivity.this)
							.inflate(R.layout.list_item_city, null);
				} else {
					view = convertView;
				}
				view.setTag(position);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText(entity.getName());
				ImageView imageView = (ImageView) view
						.findViewById(R.id.icon_city_checked);
				imageView.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Comma-joined province names that onItemClick searches as a substring for a tapped search
	 * result's name.
	 */
	private String ProviceS = "北京,上海,天津,重庆,安徽,福建,甘肃,广东,广西,贵州,海南,河北,河南,黑龙江,湖北,湖南,吉林,江苏,江西,辽宁,内蒙古,宁夏,青海,山东,山西,陕西,四川,西藏,新疆,云南,浙江,香港,澳门";

	/**
	 * Adapter over locationList that groups rows by sort-key letter; its sections are character
	 * codes, e.g. 67 for C, rather than array indexes, and getSections returns null.
	 */
	private class LocationListAdapter extends BaseAdapter implements
			SectionIndexer {
		/**
		 * Name view of the most recently inflated GPS row.
		 */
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CityEntity entity = getItem(position);
			View view;
			if (position == 0) {
				view = LayoutInflater.from(TimeLocationListActivity.this)
						.inflate(R.layout.list_item_city_gps, null);
				txt_name_GPS = (TextView) view.findViewById(R.id.txt_name_GPS);
				txt_name_GPS.setText(entity.getName());
				view.setTag("0");
			} else {
				// Same recycling rule as SearchAdapter; the Integer tag set on a new row keeps it
				// reusable for any later non-GPS position.
				if (convertView == null || convertView.getTag().equals("0")) {
					view = LayoutInflater.from(TimeLocationListActivity.this)
							.inflate(R.layout.list_item_city, null);
					view.setTag(position);
				} else {
					view = convertView;
				}
				TextView name = (TextView) view.findViewById(R.id.name);
				LinearLayout sort_key_layout = (LinearLayout) view
						.findViewById(R.id.sort_key_layout);
				TextView sort_key = (TextView) view.findViewById(R.id.sort_key);
				name.setText(entity.getName());
				ImageView imageView = (ImageView) view
						.findViewById(R.id.icon_city_checked);

				// 分组首项显示字母标题
				int section = getSectionForPosition(position);
				// A row shows its letter header only when it is the first row with that letter:
				// with keys A, A, B at positions 1 to 3, position 3 has section 66 and
				// getPositionForSection(66) returns 3, so it shows B.
				if (position == getPositionForSection(section)) {
					sort_key.setText(entity.getSort_key().substring(0, 1));
					sort_key_layout.setVisibility(View.VISIBLE);
				} else {
					sort_key_layout.setVisibility(View.GONE);
				}
				if (entity.isSelected()) {
					imageView.setVisibility(View.GONE);
				} else {
					imageView.setVisibility(View.GONE);
				}
			}
			return view;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
			// Scans from index 1, past the GPS row, comparing each sort key's upper-cased first
			// letter with the section code; the scan is linear and runs for every drawn row.
			for (int i = 1; i < getCount(); i++) {
				String sortStr = locationList.get(i).getSort_key();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the sort key's raw first character as the section; index 0 has an empty key
			// and would throw, so both callers skip that row.
			return locationList.get(position).getSort_key().charAt(0);
		}
	}


	/**
	 * Administrative suffixes stripped from the GPS city name when the GPS row is picked in a
	 * plain province list; they are removed in this order.
	 */
	String[] provinceSuffixes = new String[]{"省", "市", "辖区", "地区",
			"特别行政区", "自治区","自治州","自治县","苗族侗族","布依族苗族"};

}

/*
 * Loads search results for lines (线路) and destinations (目的地) from the URL passed in the fragment's
 * arguments and shows them in two nested lists inside a scroll view, each with a "view more" link.
 * initDatas1 fetches the JSON, parses it into totalDatasList, and initHotAroundListResult splits
 * that by entity type into firstdataList and seconddatalist and binds both lists. witchViewID
 * picks the mode: 0 (hot) opens tapped items in WebViewActivity, 1 (around) opens detail
 * activities. A receiver registered in onCreate and unregistered in onDestroy listens for
 * "SEARCH_SX_MSG", swaps in a new URL, mode and city, and reloads. A second, paged pull-to-refresh
 * path loads image-text entries into JXdatasList.
 */
package com.pelbenix.izijia.gbSearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.view.ListViewForScrollView;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多热门线路目的地result页面
 */
public class GBSearchResultFragment extends Fragment{

	/**
	 * SearchUrl and MRID are key names, used both for the arguments bundle in onCreate and for the
	 * broadcast extras in SxBroadcastReceiver; Search_City is a static value overwritten by each
	 * of those.
	 */
	public static String SearchUrl = "searchUrl", MRID = "mrID", Search_City = "";
	private String TAG = "GBSearchResultFragment";
	private String Url = "";
	/**
	 * Selects the display mode by comparison with hotID (0) and aroundID (1); any other value
	 * leaves both small lists without item click listeners.
	 */
	private int witchViewID=0;
	private RelativeLayout loading_view;
	View view;
	private PullToRefreshListView mListView;
	private JXResultListAdapter mjxAdapter;
	/**
	 * Parsed response of initDatas1; each entity carries an int type (0 lines, 1 destinations), a
	 * total count and its own item list.
	 */
	private List<HotAroundEntity> totalDatasList = new ArrayList<HotAroundEntity>();
	/**
	 * Items of type-0 entities shown in firstListView; the list object is kept and cleared on each
	 * load, so adapters built on it see the refill.
	 */
	private List<HotAroundData> firstdataList = new ArrayList<HotAroundData>();
	private List<HotAroundData> seconddatalist = new ArrayList<HotAroundData>();
	/**
	 * Backing list of JXResultListAdapter, which holds this same list object, so clearing or
	 * refilling it and calling notifyDataSetChanged updates the pull-to-refresh list.
	 */
	private List<JXDataEntity> JXdatasList = new ArrayList<JXDataEntity>();
	private List<JXEntity> JXEntityList = new ArrayList<JXEntity>();
	/**
	 * Page count and current page taken from the last JX response's page info; pull-up loading
	 * compares them.
	 */
	private int jxPageIndexCount = 0;
	private int jxPageIndex = 0;
	private TextView linesTitle_tv,desTitle_tv;
	private TextView linesGetMore_tv;
	private TextView desGetMore_tv;
	private GBResultListAdapter mAdapter1, mAdapter2;
	private ListViewForScrollView firstListView;
	private ListViewForScrollView secondListView;
	private ScrollView mScroolView;
	private int showMax=4;//线路/目的地 显示条目最大数
	/**
	 * Values compared against witchViewID; the same 0/1 meaning is passed on as
	 * GBSearchResult.MRID from the "view more" links.
	 */
	private int hotID = 0, aroundID = 1, zjtID = 2, jx = 3;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments may be absent, in which case Url stays "" and witchViewID stays 0, the hot
		// mode.
		Bundle mExtra = getArguments();
		// Registered once per fragment instance here and released in onDestroy, so the two must
		// stay paired.
		initReceive();
		if (mExtra!=null){
			Url=mExtra.getString(SearchUrl,"");
			witchViewID = mExtra.getInt(MRID, 0);
			// Read without a default, so Search_City becomes null when the argument is missing.
			Search_City = mExtra.getString(GBSearchResult.SEARCH_CITY);
			com.trs.util.log.Log.e(TAG, "onCreate Url=="+Url);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initDatas1 is started before initView1 assigns the list and title views that its success
		// callback uses.
		view = inflater.inflate(R.layout.activity_gbsearchresult_first, null);
		loading_view = (RelativeLayout)view.findViewById(R.id.loading_view);
		initDatas1();
		initView1(view);
		return view;
	}

	/**
	 * 图文列表地址，需要拼接排序pageIndex
	 */
	private String getJXUrl(String urlString,int pageIndex_p) {
			// Appends the page parameter to the field Url, so Url must already carry a query
			// string; for example "…?q=a" with page 2 gives "…?q=a&pageIndex=2".
			return Url+"&pageIndex="+pageIndex_p;
	}

	/**
	 * Binds the pull-to-refresh list to JXdatasList; pull-down reloads page 0 and pull-up loads
	 * further pages while the page count allows.
	 */
	private void initViewjx(View v){
		mListView = (PullToRefreshListView) v.findViewById(R.id.list_view);
		mjxAdapter = new JXResultListAdapter(getActivity(), JXdatasList);
		mListView.setAdapter(mjxAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The old rows are dropped before the reload so the first page is not
						// appended to stale entries.
						JXdatasList.clear();
						mListView.onRefreshComplete();
						initDatasjx(getJXUrl(Url,0));
						refreshView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// More pages are fetched only while jxPageIndexCount exceeds jxPageIndex +
						// 1; otherwise a "no more" toast is shown.
						if (jxPageIndexCount > jxPageIndex + 1) {
							initDatasjx(getJXUrl(Url,jxPageIndex++));
							mListView.onRefreshComplete();
						} else {
							Toast.makeText(getActivity(), "没有更多了",
									Toast.LENGTH_SHORT).show();
							// The refresh indicator is ended after a 300 ms delay in this branch
							// rather than right away.
							mListView.postDelayed(new Runnable() {

								@Override
								public void run() {
									mListView.onRefreshComplete();
								}
							}, 300);

						}

					}
				});

		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// the pull-to-refresh header occupies position 0
						JXDataEntity jxdata = JXdatasList.get(position-1);
						// The title is handed to WebViewActivity through its static TITLE_NAME,
						// while the page address goes in the "url" extra.
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						WebViewActivity.TITLE_NAME = jxdata.getDOCTITLE();
						intent.putExtra("url", jxdata.getDOCPUBURL());
						startActivity(intent);

					}
				});
	}
	/**
	 * Fetches one JX page, shows the loading view while waiting, and on success replaces
	 * JXdatasList and updates the page counters; on failure the list is hidden and the empty view
	 * shows "暂无数据".
	 */
	private void initDatasjx(String urlString2){
		loading_view.setVisibility(View.VISIBLE);
		OkHttpManager.get(urlString2,
				new OkHttpManager.ResultCallback() {

					@Override
					public void onSuccess(Object response) {
						loading_view.setVisibility(View.GONE);
						JSONObject jobj = null;

						try {
							jobj = new JSONObject(response.toString());
							JSONArray jsonArray = jobj.getJSONArray("datas");
							// An empty "datas" array shows the empty view instead of the list and
							// ends the callback before any parsing; a JSONException is only
							// printed and parsing below still runs.
							if(jsonArray.toString().equals("[]")){
								TextView emptyview = (TextView)view.findViewById(R.id.empty_view);
								emptyview.setVisibility(View.VISIBLE);
								emptyview.setText("暂无数据");
								mListView.setVisibility(View.GONE);
								loading_view.setVisibility(View.GONE);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JXdatasList.clear();
						JXEntityList.add(JsonUtil.json2List(response.toString(), JXEntity.class,
								JXDataEntity.class, CRTIMEEntity.class,PageInfo.class, "datas","CRTIME").get(0));
						JXdatasList.addAll(JXEntityList.get(0).getList());
						// These counters drive the pull-up check in initViewjx.
						jxPageIndexCount = JXEntityList.get(0).getPageInfo().getPage_count();
						jxPageIndex = JXEntityList.get(0).getPageInfo()
								.getPage_index();
						mjxAdapter.notifyDataSetChanged();
						mListView.onRefreshComplete();
					}

					@Override
					public void onFailure(String msg) {
						TextView emptyview = (TextView)view.findViewById(R.id.empty_view);
						emptyview.setVisibility(View.VISIBLE);
						emptyview.setText("暂无数据");
						mListView.setVisibility(View.GONE);
						mListView.onRefreshComplete();
						loading_view.setVisibility(View.GONE);
					}
				},"");
	}

	/**
	 * Looks up the title, "view more" and list views, then installs item click listeners whose
	 * behaviour depends on witchViewID as it is at this moment; a later broadcast changing
	 * witchViewID does not reinstall them.
	 */
	private void initView1(View v) {
		linesTitle_tv = (TextView)v.findViewById(R.id.gb_setlinesname_tv);
		mScroolView = (ScrollView)v.findViewById(R.id.resultfragment_scroolview);

		desTitle_tv = (TextView)v.findViewById(R.id.gb_setdesname_tv);
		linesGetMore_tv = (TextView)v.findViewById(R.id.getmorelines);
		desGetMore_tv = (TextView)v.findViewById(R.id.getmoredes);
		firstListView = (ListViewForScrollView) v.findViewById(R.id.first_smallListview);
		secondListView = (ListViewForScrollView) v.findViewById(R.id.second_smallListview);
		// Hot mode: an item's String type "1" is a destination and "0" a line; both open
		// WebViewActivity, differing only in TITLE_NAME and FLAG, and other types do nothing.
		if(witchViewID==hotID){
			firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					HotAroundData hotAroundData = firstdataList.get(position);
					if (hotAroundData.getType().equals("1")){//目的地
						// Image, type "17", FLAG and web_url are passed through static fields of
						// WebViewActivity in addition to the "url" extra, so they must be set
						// before startActivity.
						WebViewActivity.image = hotAroundData.getImage();
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						WebViewActivity.TITLE_NAME = "目的地";
						WebViewActivity.type = 17 + "";
						WebViewActivity.FLAG = "目的地";
						WebViewActivity.web_url = hotAroundData.getUrl();
						intent.putExtra("url", hotAroundData.getUrl());

						startActivity(intent);
					} else if (hotAroundData.getType().equals("0")){//线路
						WebViewActivity.image = hotAroundData.getImage();
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						WebViewActivity.type = 17 + "";
						WebViewActivity.web_url = hotAroundData.getUrl();
						WebViewActivity.TITLE_NAME = "线路";
						WebViewActivity.FLAG = "线路";
						intent.putExtra("url", hotAroundData.getUrl());
						startActivity(intent);
					}
				}
			});
			secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					HotAroundData hotAroundData = seconddatalist.get(position);
					if (hotAroundData.getType().equals("0")){//线路
						WebViewActivity.image = hotAroundData.getImage();
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						WebViewActivity.type = 17 + "";
						WebViewActivity.web_url = hotAroundData.getUrl();
						WebViewActivity.TITLE_NAME = "线路";
						WebViewActivity.FLAG = "线路";
						intent.putExtra("url", hotAroundData.getUrl());
						startActivity(intent);
					} else if (hotAroundData.getType().equals("1")){//目的地
						WebViewActivity.image = hotAroundData.getImage();
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						WebViewActivity.TITLE_NAME = "目的地";
						WebViewActivity.type = 17 + "";
						WebViewActivity.FLAG = "目的地";
						WebViewActivity.web_url = hotAroundData.getUrl();
						intent.putExtra("url", hotAroundData.getUrl());

						startActivity(intent);
					}
				}
			});
		}else if (witchViewID==aroundID){
			firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view,
										int position, long id) {
					// Around mode: type "1" opens the user-upload line detail with act type 2,
					// type "2" opens AroundDesActivity; the item lid is the key passed in both
					// cases.
					HotAroundData item = firstdataList.get(position);
					if (item.getType().equals("1")) {

						Intent intent = new Intent(getActivity(),
								LinesDetailUserUploadActivity.class);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_ACT_TYPE,
								2);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_LID,
								item.getLid());
						getActivity().startActivity(intent);
					}else if((item.getType()+"").equals("2")){
						Intent intent = new Intent(getActivity(),
								AroundDesActivity.class);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_LID,
								item.getLid());
						intent.putExtra(
								AroundDesActivity.EXTRA_ACT_TYPE,
								1);
						intent.putExtra(
								AroundDesActivity.EXTRA_MY_TYPE,
								"1");
						// The share URL is handed over through a static field of
						// AroundLineImageTextActivity before the destination screen starts.
						AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
						getActivity().startActivity(intent);
					}
				}
			});


			secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(android.widget.AdapterView<?> parent, View view,
										int position, long id) {
					// In the second list, type "2" opens LinesDetailUserUploadActivity with act
					// type 1, unlike the first list, which routes type "2" to AroundDesActivity.
					HotAroundData item = seconddatalist.get(position);
					if (item.getType().equals("1")) {
						Intent intent = new Intent(getActivity(),
								LinesDetailUserUploadActivity.class);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_ACT_TYPE,
								2);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_LID,
								item.getLid());
						getActivity().startActivity(intent);
					}else if(item.getType().equals("2")){
						Intent intent = new Intent(getActivity(),
								LinesDetailUserUploadActivity.class);
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_LID,
								item.getLid());
						intent.putExtra(
								LinesDetailUserUploadActivity.EXTRA_ACT_TYPE,
								1);
						getActivity().startActivity(intent);
					}

				}
			});

		}
	}
	/**
	 * Rebuilds both small lists from totalDatasList: entities of type 0 fill firstdataList, type 1
	 * fill seconddatalist, and each section's title and "view more" link are shown or hidden from
	 * the entity's total.
	 */
	private void initHotAroundListResult(){
		firstdataList.clear();
		seconddatalist.clear();
		for (int i = 0;i<totalDatasList.size();i++){
			HotAroundEntity hotentity = totalDatasList.get(i);
			// Showing the list, title and link here happens before the total check, which may hide
			// the link again.
			if (hotentity.getType() == 0){//线路
				firstListView.setVisibility(View.VISIBLE);
				linesTitle_tv.setVisibility(View.VISIBLE);
				linesGetMore_tv.setVisibility(View.VISIBLE);
				firstdataList.addAll(hotentity.getDataList());
				// With showMax 4, a total of 7 keeps the link visible and clickable, while a total
				// of 3 takes the next branch and hides it.
				if (hotentity.getTotal()>showMax){
					linesGetMore_tv.setVisibility(View.VISIBLE);
					linesGetMore_tv.setClickable(true);
					linesGetMore_tv.setOnClickListener(MyOnClickListener);//查询更多按钮点击事件回调
					if(witchViewID == hotID){
						linesTitle_tv.setVisibility(View.VISIBLE);
						linesTitle_tv.setText("线路");
						linesGetMore_tv.setText("查看更多线路");
					}else if(witchViewID == aroundID){
						linesTitle_tv.setText("线路");
						linesGetMore_tv.setText("查看更多线路");
					}
				}else if (hotentity.getTotal()<=showMax && hotentity.getTotal()>0){
					linesGetMore_tv.setVisibility(View.GONE);
					if(witchViewID == hotID){
						linesTitle_tv.setVisibility(View.VISIBLE);
						linesTitle_tv.setText("线路");
					}else if(witchViewID == aroundID){
						linesTitle_tv.setVisibility(View.VISIBLE);
						linesTitle_tv.setText("线路");
					}
				}
			} else if (hotentity.getType() == 1){//目的地
				secondListView.setVisibility(View.VISIBLE);
				desTitle_tv.setVisibility(View.VISIBLE);
				desGetMore_tv.setVisibility(View.VISIBLE);
				seconddatalist.addAll(hotentity.getDataList());
				// The destination link text differs by mode: "hot destinations" for hotID, "around
				// destinations" for aroundID.
				if (hotentity.getTotal()>showMax){
					desGetMore_tv.setClickable(true);
					desGetMore_tv.setVisibility(View.VISIBLE);
					desGetMore_tv.setOnClickListener(MyOnClickListener);
					if(witchViewID == hotID){
						desTitle_tv.setText("目的地");
						desGetMore_tv.setText("查看更多热门目的地");
					}else if(witchViewID == aroundID){
						desTitle_tv.setText("目的地");
						desGetMore_tv.setText("查看更多周边目的地");
					}
				}else if (hotentity.getTotal()<=showMax && hotentity.getTotal()>0){
					if(witchViewID == hotID){
						desTitle_tv.setText("目的地");
						desGetMore_tv.setText("查看更多热门目的地");
					}else if(witchViewID == aroundID){
						desTitle_tv.setText("目的地");
						desGetMore_tv.setText("查看更多周边目的地");
					}
					desGetMore_tv.setVisibility(View.GONE);
				}
			}
		}
		// New adapters are created on every load over the same two list objects.
		mAdapter1 = new GBResultListAdapter(getActivity(), firstdataList);
		mAdapter2 = new GBResultListAdapter(getActivity(), seconddatalist);
		firstListView.setAdapter(mAdapter1);
		secondListView.setAdapter(mAdapter2);
	}

	/**
	 * Fetches Url, hides the whole scroll view when "datas" is empty or the request fails, and
	 * otherwise parses the entities and hands them to initHotAroundListResult; the broadcast
	 * receiver calls this again after changing Url.
	 */
	private void initDatas1(){
		loading_view.setVisibility(View.VISIBLE);
		Log.e("debug","initDatas1线路或者目的地的url: Url"+ Url);
		OkHttpManager.get(Url,
				new OkHttpManager.ResultCallback() {

					@Override
					public void onSuccess(Object response) {
						JSONObject jobj = null;
						try {
							jobj = new JSONObject(response.toString());
							JSONArray jsonArray = jobj.getJSONArray("datas");
							if(jsonArray.length()==0){
								mScroolView.setVisibility(View.GONE);
								loading_view.setVisibility(View.GONE);
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Parses "datas" into HotAroundEntity objects, each with HotAroundData
						// items read from its "data" field.
						totalDatasList.clear();
						totalDatasList.addAll(JsonUtil.json2List(response.toString(),HotAroundEntity.class,HotAroundData.class,"datas","data"));
						mScroolView.setVisibility(View.VISIBLE);
						initHotAroundListResult();
						loading_view.setVisibility(View.GONE);
					}

					@Override
					public void onFailure(String msg) {
						// On failure the results area is hidden and a "暂无数据" toast is shown, with
						// no retry.
						loading_view.setVisibility(View.GONE);
						//第一个接口数据请求失败
						mScroolView.setVisibility(View.GONE);
						Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
					}
				},"");
	}



	/**
	 * Row adapter for the image-text list: each row shows DOCTITLE and loads APPFILE into the
	 * image through ImageLoader with a large default placeholder.
	 */
	private class JXResultListAdapter extends BaseAdapter {
		private class ViewHolder {
			TextView title;
			ImageView image;
		}

		private Context context;
		private List<JXDataEntity> dataList;

		public JXResultListAdapter(Context context_param,
								   List<JXDataEntity> datalist) {
			this.context = context_param;
			this.dataList = datalist;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// ViewHolder is stored as the tag so later binds skip findViewById.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_idrive, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView
						.findViewById(R.id.idrive_list_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(dataList.get(position).getDOCTITLE());
			ImageLoader.getInstance().displayImage(
					dataList.get(position).getAPPFILE(), holder.image,
					iDriveApplication
							.buildDisplayOption(R.drawable.default_img_large));
			return convertView;
		}
	}

	/**
	 * Row adapter for the two small lists, using the same recycled row layout as
	 * JXResultListAdapter but bound to an item's title and image.
	 */
	public class GBResultListAdapter extends BaseAdapter {
		
		private class ViewHolder {
			TextView title;
			ImageView image;
		}
		
		private Context context;
		private List<HotAroundData> dataList;

		public GBResultListAdapter(Context context_param,
								   List<HotAroundData> datalist) {
			this.context = context_param;
			// The caller's list is kept as given, so its size at each getCount call decides the
			// row count.
			this.dataList = datalist;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {

			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_idrive, parent, false);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.image = (ImageView) convertView
						.findViewById(R.id.idrive_list_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText(dataList.get(position).getTitle());
			ImageLoader.getInstance().displayImage(
					dataList.get(position).getImage(), holder.image,
					iDriveApplication
							.buildDisplayOption(R.drawable.default_img_large));
			return convertView;
		}
	}



	/**
	 * Created as a field, so it reads witchViewID at click time; a mode changed by broadcast is
	 * therefore passed on as MRID.
	 */
	View.OnClickListener MyOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; only the two "view more" text views are handled
			// and any other id is ignored.
			switch (v.getId()) {
				case R.id.getmorelines:
					Intent linesIntent = new Intent(getActivity(), GBSearchResult.class);
					linesIntent.putExtra(GBSearchResult.MRID,witchViewID);//witchViewID==0时热门线路与目的地，1 周边线路与目的地
					linesIntent.putExtra(GBSearchResult.CHANNEL_TYPE, "0");//查询线路
					startActivity(linesIntent);
					Log.e("debug", "到了查询更多线路");
					break;
				case R.id.getmoredes:
					Intent desIntent = new Intent(getActivity(), GBSearchResult.class);
					desIntent.putExtra(GBSearchResult.MRID,witchViewID);//witchViewID==0时热门线路与目的地，1 周边线路与目的地
					desIntent.putExtra(GBSearchResult.CHANNEL_TYPE, "1");//查询目的地
					startActivity(desIntent);
					break;

				default:
					break;
			}

		}
	};

	/**
	 * Handles only "SEARCH_SX_MSG": it takes the new city, URL and mode from the extras and
	 * reloads the sections through initDatas1.
	 */
	private class SxBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("SEARCH_SX_MSG")) {
				// Any of these extras missing from the broadcast becomes null for the strings and
				// 0 for the mode.
				Search_City = intent.getStringExtra(GBSearchResult.SEARCH_CITY);
				Url = intent.getStringExtra(SearchUrl);
				witchViewID = intent.getIntExtra(MRID, 0);
				Log.e(TAG, "gsr onReceive: Url "+Url );
				Log.e(TAG, "gsr onReceive: witchViewID "+witchViewID );
				Log.e(TAG, "gsr onReceive: Search_City "+Search_City );
				initDatas1();
			}


		}

	}

	/**
	 * One receiver instance per fragment, so the same object is registered in initReceive and
	 * unregistered in onDestroy.
	 */
	private SxBroadcastReceiver mReceiver = new SxBroadcastReceiver();

	private void initReceive() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("SEARCH_SX_MSG");
		// From API 33 the overload with an export flag is used; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate; registering and unregistering both go
		// through the hosting activity.
		getActivity().unregisterReceiver(mReceiver);	
	}
	
}

/*
 * Shows a paged list of nearby routes or destinations under two tabs. Each page is loaded as JSON
 * through LoadWCMJsonTask and appended to one RecyclerView adapter. A tab click or a city-change
 * broadcast sets ControlUrlID and the adapter type, then calls loadData(true). loadData picks a
 * page index, builds the URL through getRequestUrl, getJsonRequestUrl and getMyUrl, and starts a
 * task whose callbacks parse a Page and fill the adapter. The city fields and tab flags are public
 * statics, so all instances and other classes share them, and the two broadcast receivers
 * registered during view and activity creation are both removed in onDestroy.
 */
package com.pelbenix.izijia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailImageTextActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.utils.HttpUtils;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.adapter.AbsListAdapter;
import com.trs.app.TRSApplication;
import com.trs.readhistory.ReadHistoryManager;
import com.trs.types.ListItem;
import com.trs.types.Page;
import com.trs.wcm.LoadWCMJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundFragment extends Fragment {
	/**
	 * Marks the state where no page has been loaded. loadData resets mCurrentIndex to -1 on a
	 * refresh or an empty list and requests page 0, and onDataReceived then replaces it with the
	 * index the server returns.
	 */
	public static final int INIT_PAGE=-1;
	private String TAG="AroundFragment";
	private RadioButton mRdLines;
	private RadioButton mRdDes;
	private LinearLayout mLDLinlayout;
	private RelativeLayout mLinesRl;
	private RelativeLayout mDesRl;
	private TextView mLinesText;
	private TextView mDesText;
	private ImageView mLinesImage;
	private ImageView mDesImage;
	private TextView RadioTabHeadView;
	/**
	 * Request parameters for the two tabs: CITY_CODE and CITY feed the lines URL and its
	 * broadcast, CITY_CODE2 and CITY2 the destination URL. Being static, the values replaced by
	 * the city receiver and the destination tab click persist across instances.
	 */
	public static String CITY="city";
	public static String CITYCHAGE="citychage";
	public static String CITY_CODE="citycode";
	public static String CITY2="city";
	public static String CITY_CODE2="citycode";
	/**
	 * Created with the fragment, registered in initViews and unregistered in onDestroy.
	 */
	private CityChangedBroadcastReceiver receiver = new CityChangedBroadcastReceiver() ;
	public static String AroundReceiver="AroundReceiver";
	public static String LinesAndDesChageReceiver="LinesAndDesChageReceiver";
	private RelativeLayout radio_rl;
	/**
	 * isLines records the last chosen tab and decides which pair of city fields the city receiver
	 * refreshes. isCityChanged is set by that receiver and cleared by the next tab click.
	 */
	public static boolean isLines=true;
	public static boolean isCityChanged=false;//标记城市是否改变
	private RelativeLayout loading_view;
	private PullLoadMoreRecyclerView mListView;
	private HomeGetAroundThis HgetAroundThis;
	private FrameLayout famely;
	private AroundAdapter mAdapter;
	/**
	 * Last parsed page, kept so a refresh can empty its data list; null after a JSON parse
	 * failure.
	 */
	private Page mCurrentPage;
	private boolean mHasMore = true;
	/**
	 * Index of the last page appended, as reported by the server; -1 before any page.
	 */
	private int mCurrentIndex = INIT_PAGE;
	/**
	 * Resource id of the selected tab, passed to getMyUrl to choose the lines or destination URL.
	 */
	private int ControlUrlID=R.id.hot_rd_lines;
	/**
	 * Total pages from the last parsed Page. It starts at 1, so with mCurrentIndex at -1 the
	 * load-more check -1 < 0 passes and page 0 is requested.
	 */
	private int pageCount=1;
	BroadcastReceiver mItemViewListClickReceiver;
	/**
	 * True while the running load is a refresh; onDataReceived then clears the adapter before
	 * appending.
	 */
	private boolean mIsRefresh;
	/**
	 * Set on the first refresh and not cleared in this class, so after any refresh loadData always
	 * goes through loadDataRemote.
	 */
	private boolean mHasRefresh;
	private int markTop=0;
	int tempTop = 0;
	public boolean isFlags = false;

	@Override
	public View onCreateView(LayoutInflater inflater,
           @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initViews must run before initDatas because it creates mAdapter and registers the city
		// receiver, and the first loadData(true) reads and sets the adapter type.
		View v = inflater.inflate(R.layout.fragment_hot, null,false);
		initViews(v);
		initDatas();
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Registers one receiver for the position actions named by the sibling fragments plus this
		// fragment's own AroundReceiver action. A receiver left from an earlier call is
		// unregistered first, so at most one stays registered.
		IntentFilter intentFilter = new IntentFilter();
		//按钮控制器点击事件
		intentFilter.addAction(SelfDrivingFragment.SelfDrivingReceiver);
		intentFilter.addAction(CompsiteFragment.CompsiteReceiver);
		intentFilter.addAction(HotFragment.HotReceiver);
		intentFilter.addAction(ChoiceFragment.ChoiceReceiver);
		intentFilter.addAction(InteractFragment.InteractReceiver);
		intentFilter.addAction(AroundReceiver);
		if (mItemViewListClickReceiver != null) {
			getActivity().unregisterReceiver(mItemViewListClickReceiver);
		}
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				int isTop = intent.getIntExtra("int", 0);
			}
		};

		getActivity().registerReceiver(mItemViewListClickReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Android throws IllegalArgumentException when unregistering a receiver that is not
		// registered, so both registrations from onActivityCreated and initViews must have
		// happened before this runs.
		getActivity().unregisterReceiver(mItemViewListClickReceiver);
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Entry point for an outside refresh, equivalent to a pull-to-refresh.
	 */
	public void toload(){
		loadData(true);
	}
	public  void setHomeGetAroundThis(HomeGetAroundThis l){
		this.HgetAroundThis=l;
	}

	/**
	 * Listens only for the home screen's city-change action; CityChangedBroadcastReceiver then
	 * reloads the list for the active tab.
	 */
	private void initBroadcastReceiver(){
//		注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pelbenix.izijia.HomeFragment.CityChangeAction");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Binds the tab rows and the list and wires paging and both tab clicks. Pull-to-refresh is
	 * disabled, so refreshes come from tab clicks, city changes, toload and the first load.
	 */
	private void initViews(View v) {
		initBroadcastReceiver();
		//列表选项布局
		mRdLines=(RadioButton)v.findViewById(R.id.hot_rd_lines);
		mRdDes=(RadioButton)v.findViewById(R.id.hot_rd_destination);
		mLDLinlayout=(LinearLayout)v.findViewById(R.id.fragment_hot_tably);
		mLinesRl=(RelativeLayout)v.findViewById(R.id.lines_rl);
		mDesRl=(RelativeLayout)v.findViewById(R.id.des_rl);
		mLinesText=(TextView)v.findViewById(R.id.lines_tv);
		mDesText=(TextView)v.findViewById(R.id.des_tv);
		mLinesImage=(ImageView)v.findViewById(R.id.lines_image);
		mDesImage=(ImageView)v.findViewById(R.id.des_image);
		RadioTabHeadView=(TextView)v.findViewById(R.id.line_des_headtextvew);

		mListView = (PullLoadMoreRecyclerView)v.findViewById(R.id.newhot_list_view);
		mListView.setFooterViewText("正在加载");
		mListView.setLinearLayout();
		mAdapter=new AroundAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setPullRefreshEnable( false);
		mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				loadData(true);
			}

			@Override
			public void onLoadMore() {
				// Paging follows pageCount from the last parsed Page. With pageCount 3, index 1
				// loads page 2; at index 2 the check 2 < 2 fails and the footer closes with a "no
				// more" toast.
				if(mCurrentIndex<pageCount-1){
					loadData(false);
				}else{
					//提示没有更多
					mListView.setPullLoadMoreCompleted();
					Toast.makeText(getActivity(),"没有更多了",Toast.LENGTH_SHORT).show();
				}
			}
		});
		initTabShow(v);
		mLinesRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLines=true;
				ControlUrlID=R.id.hot_rd_lines;
				// Only the flag is cleared for the lines tab; CITY_CODE and CITY change only in
				// the city receiver.
				if(isCityChanged){
					isCityChanged=false;
				}
				// The list is cleared and notified at once, so old rows are not bound under the
				// new view type before loadData(true) rebuilds the URL from ControlUrlID.
				mAdapter.setType(0);
				mAdapter.clear();
				//更新数据
				mAdapter.notifyDataSetChanged();
				// loadData(true) sets this back to INIT_PAGE before choosing page 0.
				mCurrentIndex=0;
				//设置默认有更多数据
				mHasMore=true;

				loadData(true);

					mLinesText.setTextColor(getResources().getColor(R.color.bottom_bar_blue));
					mLinesImage.setImageResource(R.drawable.xianlu2);
					mDesText.setTextColor(getResources().getColor(R.color.black));
					mDesImage.setImageResource(R.drawable.mudidi1);

				mListView.scrollToTop();


			}
		});
		mDesRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isLines=false;
				ControlUrlID=R.id.hot_rd_destination;
				// A city change received while the lines tab was active left CITY_CODE2 and CITY2
				// untouched, so they are read from LocationUtil when switching to destinations.
				if(isCityChanged){
					CITY_CODE2=LocationUtil.getCityCode(getActivity()
							.getApplicationContext());
					CITY2=LocationUtil.getCity(getActivity()
							.getApplicationContext());
					isCityChanged=false;
				}
				mAdapter.setType(1);
				mAdapter.clear();
				//更新数据
				mAdapter.notifyDataSetChanged();
				mCurrentIndex=0;
				//设置默认有更多数据
				mHasMore=true;
				Log.e(TAG, "onClick: mHasMore = "+mHasMore );
				loadData(true);

				mDesText.setTextColor(getResources().getColor(R.color.bottom_bar_blue));
				mDesImage.setImageResource(R.drawable.mudidi2);
				mLinesText.setTextColor(getResources().getColor(R.color.black));
				mLinesImage.setImageResource(R.drawable.xianlu1);

				mListView.scrollToTop();


			}
		});



		loading_view=(RelativeLayout)v.findViewById(R.id.loading_view);
	}
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
				0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Sizes the header view to the tab width and height published by HomeFragment.
	 */
	private void initTabShow(View v){
		//设置头布局动态控制头布局滑动
		RelativeLayout.LayoutParams RadioHeadLayparam=new RelativeLayout.LayoutParams(HomeFragment.HOMEFRAGMENT_TABWIDTH,HomeFragment.HOMEFRAGMENT_TABHEIGHT);
		RadioTabHeadView.setLayoutParams(RadioHeadLayparam);
	}
	/**
	 *
	 * @param info
	 * 设置自定义控件位置
	 */
	private void ChangeMySelfTab(float info){
		int needY=(int)((RadioTabHeadView.getHeight()*0.76));
		//根据回调百分比设置控制
		int top=(int)(needY*info);
		RadioTabHeadView.setTranslationY(top);
		mLDLinlayout.setTranslationY(top);
		Intent intent=new Intent();
		intent.setAction(AroundReceiver);
		intent.putExtra("int",top);
		intent.putExtra("float",info);
		//发送本Fragment位置变化的信息
		getActivity().sendBroadcast(intent);
	}
	
	/**
	 * Called from onCreateView; the first refresh uses the default lines tab.
	 */
	private void initDatas(){
        //查询热门路线数据
        loadData(true);
    }
	
	/**
	 * Builds the request URL without its page number; getRequestUrl appends it. Each call also
	 * sets the adapter type and sends a LinesAndDesChageReceiver broadcast. The lines tab gets the
	 * URL with channelType 2 and CITY_CODE, type 0 and CITY; the destination tab then gets a second
	 * broadcast with CITY2, and the URL with channelType 1 and CITY_CODE2, type 1.
	 */
	private String getMyUrl(int radioID){
		// The URL ends in "pageIndex=" so the page number can be appended, e.g. page 0 gives
		// "...&pageIndex=0".
		String  url= "http://data.example/app/mobilesearch/"+ String.format("getchannelcontent.do?channelType=%s&city=%s&pageIndex=","2",CITY_CODE);
		Log.e(TAG, "getMyUrl: CITY_CODE "+CITY_CODE );
		mAdapter.setType(0);
		Intent intent=new Intent();
		intent.setAction(LinesAndDesChageReceiver);
		intent.putExtra(CITYCHAGE,CITY);
		getActivity().sendBroadcast(intent);
		Log.e("GDLocationListActivity", "AroundFragment url "+url);
		if (radioID == R.id.hot_rd_lines) return url;
		url= "http://data.example/app/mobilesearch/"+ String.format("getchannelcontent.do?channelType=%s&city=%s&pageIndex=","1",CITY_CODE2);
		mAdapter.setType(1);
		Intent intent2=new Intent();
		intent2.setAction(LinesAndDesChageReceiver);
		intent2.putExtra(CITYCHAGE,CITY2);
		getActivity().sendBroadcast(intent2);
		Log.e("GDLocationListActivity", "AroundFragment url2 "+url);
		return url;
	}
    private LoadWCMJsonTask createLoadWcmJsonTask(){
        // Read after getRequestUrl has run getMyUrl, which sets the type for the current tab, so
        // requestType names the tab this request belongs to.
        final int requestType = mAdapter.getType();
        LoadWCMJsonTask task = new LoadWCMJsonTask(getActivity()) {
            @Override
            public void onDataReceived(String data, boolean fromCache) throws Exception {
                // A response is dropped when the fragment is detached or the adapter type changed
                // after the request. For example, a lines reply (type 0) arriving after a switch
                // to destinations (type 1) is ignored.
                if(AroundFragment.this.getActivity() != null && requestType == mAdapter.getType()){
                    AroundFragment.this.onDataReceived(data, fromCache);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Errors are not filtered by type; onDataError checks attachment itself.
                AroundFragment.this.onDataError(error);
            }

            @Override
            protected void onStart() {
                super.onStart();
                if(AroundFragment.this.getActivity() != null){
                }
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                // Hides the loading view only while the fragment is attached.
                if(AroundFragment.this.getActivity() != null){
                    AroundFragment.this.onLoadEnd();
                }
            }

        };
        return task;
    }

    /**
     * Closes the load-more footer and shows a "no more" toast unless the message is the
     * poor-network text. Nothing runs once the fragment is detached.
     */
    public void onDataError(Throwable error) {
		if(getActivity() != null){
			error.printStackTrace();
			mListView.setPullLoadMoreCompleted();
			if(!"网络不给力".equals(error.getMessage())){
				Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_LONG)
						.show();
			}
		}
    }
	
	public void showLoading(){
		loading_view.setVisibility(View.VISIBLE);
	}
	
	 public void hideLoading(){
		 loading_view.setVisibility(View.GONE);
	 }
	
	 /**
	  * Called from the task's onEnd hook to hide the loading overlay.
	  */
	 public void onLoadEnd(){
		 hideLoading();
		 mListView.postDelayed(new Runnable() {
			 @Override
			 public void run() {
			 }
		 }, 700L);
    }
	
	
	public Page createPageFromJson(String data){
        // On a JSONException this returns null and pageCount keeps its previous value.
        try {
			mCurrentPage = new Page(new JSONObject(data));
			pageCount=mCurrentPage.getCount();
        } catch (JSONException e) {
            e.printStackTrace();
			mCurrentPage = null;
        }
        return mCurrentPage;
    }
	
    public void onDataReceived(String data, boolean fromCache) throws Exception {
        // A null page from a parse failure is passed on and handled by onDataReceived(Page).
        Page mPage = createPageFromJson(data);
		Log.e(TAG, "aroundShare onDataReceived result" + data);
        onDataReceived(mPage);
    }
    
	
	@SuppressWarnings("unchecked")
    public void onDataReceived(Page mPage) {
		// A null page only closes the footer, leaving the current items and index in place.
		if (mPage == null) {
			mListView.setPullLoadMoreCompleted();
			return;
		}
		// 标记为已读
		if (mIsRefresh) {
			// Building the page-0 URL calls getMyUrl again, which resends its broadcasts. Old
			// items are cleared only at this point, so they stay visible until new data arrives.
			ReadHistoryManager.getInstance(getActivity()).markAsRead(
					getRequestUrl(0));
			mAdapter.clear();

		}
		// Takes the index the server reports rather than the one requested; onLoadMore compares it
		// with pageCount.
		mCurrentIndex = mPage.getIndex();
		// With index 1 and count 3, 1 < 2 gives true; at index 2 it gives false.
		mHasMore = (mCurrentIndex <mPage.getCount()-1) && canLoadMore();
		Log.e(TAG, "onDataReceived222: mHasMore = "+mHasMore );
		// Both branches append to the same list; the type decides which view holder the rows get.
		if(mAdapter.getType()==0){
			mAdapter.addAllline(mPage.getDataList());
			Log.e(TAG, "onDataReceived: mAdapter.getType()" + mAdapter.getType() );
		}else{
			Log.e(TAG, "onDataReceived: mAdapter.getType()" + mAdapter.getType() );
			mAdapter.addAlldes(mPage.getDataList());
		}

		mAdapter.notifyDataSetChanged();
		mListView.setPullLoadMoreCompleted();
    }

	/**
	 * Hook combined into mHasMore; it returns true here.
	 */
	public boolean canLoadMore() {
		return true;
	}
	

	/**
	 * The index is not used; getRequestUrl appends the page number. A trailing "documents.json" is
	 * stripped, but URLs from getMyUrl end in "pageIndex=" and pass unchanged. Each getMyUrl call
	 * sets the adapter type and sends its broadcasts.
	 */
	public String getJsonRequestUrl(int index){
		String url;
		String documentSuffix = "documents.json";
		if(getMyUrl(ControlUrlID).endsWith(documentSuffix)){
			url = getMyUrl(ControlUrlID).substring(0,getMyUrl(ControlUrlID).length()-documentSuffix.length());
		}else{
			url = getMyUrl(ControlUrlID);
		}
		return url;
	}
    
    protected String getRequestUrl(int pageIndex){
        String url = null;
        // Only the JSON source type builds a URL; for any other type null is returned and passed
        // on to the task.
        switch(TRSApplication.app().getSourceType()){
            case JSON:
                url = getJsonRequestUrl(pageIndex) + String.valueOf(pageIndex);
                break;
        }

        return url;
    }
	

	
	public void loadData(boolean isRefresh) {

		mIsRefresh = isRefresh;
		if (isRefresh) {
			mHasRefresh = true;
			// The adapter holds its own list of item references, so clearing the old page's list
			// does not empty the screen. onDataReceived clears the adapter when the new page
			// arrives.
			if(mCurrentPage !=null){
                mCurrentPage.getDataList().clear();
            }
		}

		// A refresh or an empty list starts from page 0. Otherwise the next page follows the last,
		// e.g. index 2 requests page 3.
		if (isRefresh || mAdapter.getItemCount() == 0) {
			mCurrentIndex = INIT_PAGE;
		}

		int pageIndex = (isRefresh || (mAdapter.getItemCount() == 0)) ? 0
				: mCurrentIndex + 1;
		String requestUrl = getRequestUrl(pageIndex);
		Log.e("tlan", "loadData requestUrl"+requestUrl);

		// The cache-aware start runs only before any refresh in this instance; afterwards every
		// load goes to loadDataRemote.
		if (HttpUtils.needCacheResult() && !mHasRefresh) {
			loadData(requestUrl);

		} else {
			loadDataRemote(requestUrl);
		}

	}
	
	/**
	 * Only sets the flag; the next loadData call overwrites it.
	 */
	public void setRefresh(boolean boo){
		mIsRefresh = boo;
	}
	
	protected void loadData(String url) {
        LoadWCMJsonTask task = createLoadWcmJsonTask();
        // The task is started only while the fragment is attached.
        if(getActivity() != null){
            task.start(url);
        }
    }

    protected void loadDataRemote(String url) {
        LoadWCMJsonTask task =  createLoadWcmJsonTask();
            // Chooses between the task's two remote start methods by the same
            // HttpUtils.needCacheResult switch that loadData checks.
            if(HttpUtils.needCacheResult()){
                task.startRemote(url);
			}else{
                task.startAlwaysRemote(url);
            }

    }
    
    
    /**
     * Builds a HotnewListAdapter; this fragment's own list uses AroundAdapter.
     */
    protected  HotnewListAdapter createAdapter(){
        return new HotnewListAdapter(getActivity());
    }
    
    //—————————————————————adapter

    private class HotnewListAdapter extends AbsListAdapter {

        /**
         * Rows from list_item_idrive showing image and title. Types "1" and "2" both open
         * LinesDetailUserUploadActivity, while AroundAdapter sends type "2" to AroundDesActivity.
         */
        public HotnewListAdapter(Context context) {
            super(context);
        }

        @Override
        public void updateView(View itemView, int position, View convertView, ViewGroup parent) {
            final ListItem item = getItem(position);
            ImageView idrive_list_img =  (ImageView)itemView.findViewById(R.id.idrive_list_img);
            ImageLoader.getInstance().displayImage(item.getImgUrl(),idrive_list_img, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

            TextView title = (TextView) itemView.findViewById(R.id.title);
            title.setText(item.getTitle());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getType().equals("1")){
                    	Intent it=new Intent(getActivity(), LinesDetailUserUploadActivity.class);
						it.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
						it.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
						Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2");
						it.putExtra(LinesDetailUserUploadActivity.EXTRA_LID,item.getId());
						// The share URL is a static field on the detail activity, so it is set
						// before startActivity.
						LinesDetailImageTextActivity. EXTRA_ShareUrl = iDriveConst.Around_des_Share;
						getActivity().startActivity(it);
                    }
                    else if(item.getType().equals("2")){
    					Intent it=new Intent(getActivity(), LinesDetailUserUploadActivity.class);
						it.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
						Log.e("LinesDetailUserUpload", "onCreate: 点了线路 =1");
						it.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 1);
						it.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "1");
						LinesDetailImageTextActivity. EXTRA_ShareUrl = iDriveConst.Around_Share;
						getActivity().startActivity(it);
                    }

                }
            });

        }

        @Override
        public int getViewID() {
            return R.layout.list_item_idrive;
        }
    }
    /**
     * Holder for lines rows (view type 0, list_item_aroundlines): image, title, rating bar, two
     * theme tags and the clickable container.
     */
    public class HotViewHolder extends RecyclerView.ViewHolder{
        public ImageView idrive_list_img;
        public TextView title_txt;
        public TextView tag1;
        public TextView tag2;
        public RelativeLayout rl_view;
        public RatingBar star_view;
        public HotViewHolder(View itemView) {
            super(itemView);
            idrive_list_img =  (ImageView)itemView.findViewById(R.id.idrive_list_img);
            title_txt= (TextView) itemView.findViewById(R.id.title);
            star_view=(RatingBar) itemView.findViewById(R.id.custom_rating_bar_id);
            rl_view=(RelativeLayout) itemView.findViewById(R.id.ll_con);
			tag1=(TextView)itemView.findViewById(R.id.tag1);
			tag2=(TextView)itemView.findViewById(R.id.tag2);
        }
    }
    /**
     * Holder for destination rows (view type 1, list_item_arounddes): image, title text, six
     * focus-name views in two rows, the second-row container ll_con2 and four line views.
     */
    public class HotViewHolder2 extends RecyclerView.ViewHolder{
        public TextView title;
        public ImageView idrive_list_img;
        public TextView title_txt1;
        public TextView title_txt2;
        public TextView title_txt3;
        public TextView title_txt4;
        public TextView title_txt5;
        public TextView title_txt6;
        public TextView des_text;
        public RelativeLayout rl_view;
		private LinearLayout ll_con1,ll_con2;
		public TextView line1;
		public TextView line2;
		public TextView line3;
		public TextView line4;
        public HotViewHolder2(View itemView) {
            super(itemView);
            idrive_list_img =  (ImageView)itemView.findViewById(R.id.idrive_list_img);
            title_txt1= (TextView) itemView.findViewById(R.id.des_1);
            title_txt2= (TextView) itemView.findViewById(R.id.des_2);
            title_txt3= (TextView) itemView.findViewById(R.id.des_3);
            title_txt4= (TextView) itemView.findViewById(R.id.des_4);
            title_txt5= (TextView) itemView.findViewById(R.id.des_5);
            title_txt6= (TextView) itemView.findViewById(R.id.des_6);
            rl_view=(RelativeLayout) itemView.findViewById(R.id.ll_con);
            des_text=(TextView)itemView.findViewById(R.id.des_text);
			ll_con1=(LinearLayout)itemView.findViewById(R.id.ll_con_1);
			ll_con2=(LinearLayout)itemView.findViewById(R.id.ll_con_2);
			line1=(TextView)itemView.findViewById(R.id.line1);
			line2=(TextView)itemView.findViewById(R.id.line2);
			line3=(TextView)itemView.findViewById(R.id.line3);
			line4=(TextView)itemView.findViewById(R.id.line4);

        }
    }

	/**
	 * 控制线路还是目的地
	 * 设置type类型，类型为0是线路，1为目的地
	 */
	private class AroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		/**
		 * One type for the whole adapter, set to 0 or 1 in this class. Every position reports it
		 * as its view type, so all rows share one layout.
		 */
		private int type =0;

		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		@Override
		public int getItemViewType(int position) {
			return type;
        }
        /**
         * Rows for the active tab; pages append here and clear() empties it.
         */
        private ArrayList<ListItem> mDatas = new ArrayList<ListItem>();
        private Context mContext;
        public AroundAdapter(Context context){
            mContext = context;
        }
        
        /**
         * Both add methods append to mDatas the same way.
         */
        public void addAllline(ArrayList<ListItem> datas){
        	mDatas.addAll(datas);
        }
		public void addAlldes(ArrayList<ListItem> datas){
			mDatas.addAll(datas);
		}
        
		private void clear() {
	        mDatas.clear();
	    }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mViewHolder = null;

			// Types other than 0 or 1 yield null; setType is only called with 0 or 1 in this
			// class.
			if (viewType == 0) {
                View mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_aroundlines,null);
                mViewHolder = new HotViewHolder(mView);
            }else if(viewType==1){
				View mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_arounddes,null);
				mViewHolder = new HotViewHolder2(mView);
			}
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ListItem item = mDatas.get(position);
            if(holder instanceof HotViewHolder) {
                ImageLoader.getInstance().displayImage(item.getImgUrl(),
						((HotViewHolder) holder).idrive_list_img,
						iDriveApplication
								.buildDisplayOption(R.drawable.default_img_large));

				Log.e(TAG, "updateView item.getImgUrl() " + item.getRoute_hot());
				// The rating bar gets as many stars as route_hot parses to, e.g. "4" gives four
				// stars.
				if(item.getRoute_hot()!=null){
					((HotViewHolder) holder).star_view.setNumStars(Integer.parseInt(item.getRoute_hot()));

				}

                ((HotViewHolder) holder).tag1.setText("");
                ((HotViewHolder) holder).tag2.setText("");
                ((HotViewHolder) holder).tag1.setVisibility(View.GONE);
                ((HotViewHolder) holder).tag2.setVisibility(View.GONE);
                // Tags were first reset to empty and hidden because holders are recycled. When
                // themes exist, both are shown and filled from the first two entries, then any
                // left empty is hidden: ["A"] gives tag1 "A" with tag2 hidden, and an empty list
                // hides both.
                if (item.getRoute_themes() != null) {
                    ((HotViewHolder) holder).tag1.setVisibility(View.VISIBLE);
                    ((HotViewHolder) holder).tag2.setVisibility(View.VISIBLE);
                    // For every index from 1 on, tag2 gets entry 1, so entries past the second are
                    // not shown.
                    for (int i = 0; i < item.getRoute_themes().size(); i++) {
                        if (i == 0) {
                            ((HotViewHolder) holder).tag1.setText(item.getRoute_themes().get(0));
                        } else {
                            ((HotViewHolder) holder).tag2.setText(item.getRoute_themes().get(1));
                        }


                    }
                    if (item.getRoute_themes().size() == 1) {
                        ((HotViewHolder) holder).tag2.setVisibility(View.GONE);
                    }
                    if(((HotViewHolder) holder).tag2.getText().toString().isEmpty()){
                        ((HotViewHolder) holder).tag2.setVisibility(View.GONE);
                    }
                    if(((HotViewHolder) holder).tag1.getText().toString().isEmpty()){
                        ((HotViewHolder) holder).tag1.setVisibility(View.GONE);
                    }
                }
                ((HotViewHolder) holder).title_txt.setText(item.getTitle());
                ((HotViewHolder) holder).rl_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type "1" opens LinesDetailUserUploadActivity as a destination (act type
                        // 2), type "2" opens AroundDesActivity, and other types do nothing. The
                        // static share URL is set just before each start.
                        if (item.getType().equals("1")) {
                            Intent it = new Intent(getActivity(), LinesDetailUserUploadActivity.class);
                            it.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
                            it.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
                            it.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            LinesDetailImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
                            getActivity().startActivity(it);
                        } else if (item.getType().equals("2")) {
                            Intent it = new Intent(getActivity(), AroundDesActivity.class);
                            it.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            it.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
                            it.putExtra(AroundDesActivity.EXTRA_MY_TYPE, "1");
                            it.putExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD,0);
							AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
							getActivity().startActivity(it);
                        }
                    }
                });
            }else if(holder instanceof HotViewHolder2) {
				((HotViewHolder2) holder).des_text.setText(item.getTitle());
				ImageLoader.getInstance()
						.displayImage(item.getImgUrl(), ((HotViewHolder2) holder).idrive_list_img, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));


				// Index i of the focus names goes to view des_(i+1), so tag.get(i) maps names to
				// views in display order.
				List<TextView> tag=new ArrayList<>();
				tag.add(((HotViewHolder2) holder).title_txt1);
				tag.add(((HotViewHolder2) holder).title_txt2);
				tag.add(((HotViewHolder2) holder).title_txt3);
				tag.add(((HotViewHolder2) holder).title_txt4);
				tag.add(((HotViewHolder2) holder).title_txt5);
				tag.add(((HotViewHolder2) holder).title_txt6);

				// Focus names are placed by count. Six fill all six views and show the second row.
				// Four or five fill that many views and show the second row, with line4 hidden for
				// four. Three or fewer hide the second row and fill the first, clearing unused views. Counts above
				// six match no branch.
				if(item.getFocus_name().size()==6){
						for (int i = 0; i < 6; i++) {
							tag.get(i).setText(item.getFocus_name().get(i));
						}
					((HotViewHolder2) holder).line3.setVisibility(View.VISIBLE);
					((HotViewHolder2) holder).line4.setVisibility(View.VISIBLE);
					((HotViewHolder2) holder).ll_con2.setVisibility(View.VISIBLE);
				}else if(item.getFocus_name().size()<=3){
					((HotViewHolder2) holder).ll_con2.setVisibility(View.GONE);
					// Pads with empty text so views from a recycled row show nothing, e.g. two
					// names leave des_3 blank.
					for (int i = 0; i < 3; i++) {
						tag.get(i).setText(i < item.getFocus_name().size() ? item.getFocus_name().get(i) : "");
					}
					for (int i = 0; i < item.getFocus_name().size(); i++) {
						Log.e(TAG, "onBindViewHolder: getFocus_name "+item.getFocus_name().get(i));
					}
				}else if(item.getFocus_name().size()==4){
					for (int i = 0; i < item.getFocus_name().size(); i++) {
						tag.get(i).setText(item.getFocus_name().get(i));
					}
					((HotViewHolder2) holder).line4.setVisibility(View.GONE);

					((HotViewHolder2) holder).ll_con2.setVisibility(View.VISIBLE);
				}else if(item.getFocus_name().size()==5){
					for (int i = 0; i < item.getFocus_name().size(); i++) {
						tag.get(i).setText(item.getFocus_name().get(i));
					}
					((HotViewHolder2) holder).line3.setVisibility(View.VISIBLE);
					((HotViewHolder2) holder).line4.setVisibility(View.VISIBLE);
					((HotViewHolder2) holder).ll_con2.setVisibility(View.VISIBLE);
				}

				((HotViewHolder2) holder).rl_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same routing as the lines rows.
						if (item.getType().equals("1")) {
							Intent it = new Intent(getActivity(), LinesDetailUserUploadActivity.class);
							it.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
							it.putExtra(LinesDetailUserUploadActivity.EXTRA_MY_TYPE, "2");
							Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2");
							it.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
							LinesDetailImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;
							getActivity().startActivity(it);
						} else if (item.getType().equals("2")) {
							Intent it = new Intent(getActivity(), AroundDesActivity.class);
							it.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
							it.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
							it.putExtra(AroundDesActivity.EXTRA_MY_TYPE, "1");
							it.putExtra(AroundDesActivity.EXTRA_IF_SHOW_ADD,0);
							AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
							getActivity().startActivity(it);
						}
					}
				});
			}
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }
    /**
     * Handles the home screen's city change: marks the city as changed and, for the active tab,
     * reloads location values and refreshes the list.
     */
    private class CityChangedBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelbenix.izijia.HomeFragment.CityChangeAction")) {
            	String changedCity = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
				isCityChanged=true;
				// The lines tab takes the province code and name from LocationUtil, the
				// destination tab the city code and name. The destination fields are also
				// refreshed on a later destination click while isCityChanged is still set.
				if(isLines){
					ControlUrlID=R.id.hot_rd_lines;
					CITY_CODE=LocationUtil.getProvinceCode(getActivity()
							.getApplicationContext());
					CITY=LocationUtil.getProvince(getActivity()
							.getApplicationContext());
					loadData(true);
				}else{
					ControlUrlID=R.id.hot_rd_destination;
					CITY_CODE2=LocationUtil.getCityCode(getActivity()
							.getApplicationContext());
					CITY2=LocationUtil.getCity(getActivity()
							.getApplicationContext());
					loadData(true);
				}
            }
        }
    }


	/**
	 * Host callback stored by setHomeGetAroundThis; its method takes one float.
	 */
	public interface HomeGetAroundThis {
		void chageViewfromAround(float info);
	}
}

/*
 * Shows a scrollable list of items that are fetched page by page from one of two feeds, chosen by
 * two tab rows that set ControlUrlID. loadData builds the request URL through getRequestUrl,
 * getJsonRequestUrl and getMyUrl, then starts a LoadWCMJsonTask. The task's callbacks pass the
 * JSON to createPageFromJson and onDataReceived, which append the page's items to HotAdapter. The
 * fields mIsRefresh, mCurrentIndex, pageCount and mCurrentPage are shared between the request side
 * and the response side, and they decide whether rows are replaced or appended and which page
 * comes next. Tapping a row hands the item's values to a detail activity through static fields and
 * intent extras, and a broadcast receiver is registered in onActivityCreated and unregistered in
 * onDestroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.ChoosenDetailActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.activity.WebViewHotActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.utils.HttpUtils;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.adapter.AbsListAdapter;
import com.trs.app.TRSApplication;
import com.trs.readhistory.ReadHistoryManager;
import com.trs.types.ListItem;
import com.trs.types.Page;
import com.trs.util.StringUtil;
import com.trs.wcm.LoadWCMJsonTask;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public class HotFragment extends Fragment{
    private String TAG = "HotnewFragment";
    private RelativeLayout mLinesRl;
    private RelativeLayout mDesRl;
    private TextView mLinesText;
    private TextView mDesText;
    private ImageView mLinesImage;
    private ImageView mDesImage;



    private HotAdapter mAdapter;


    private PullLoadMoreRecyclerView mListView;
    private RelativeLayout loading_view;


    /**
     * Last parsed page, set in createPageFromJson; a refresh empties its data list before the new
     * request goes out.
     */
    private Page mCurrentPage;
    /**
     * Recorded by loadData before each request and read in onDataReceived(Page) to decide whether
     * existing rows are cleared before the new ones are appended.
     */
    private boolean mIsRefresh;
    private boolean mHasMore = true;

    /**
     * Zero-based index of the last page received, or INIT_PAGE while no page has arrived since the
     * last reset, so the next page requested is mCurrentIndex + 1.
     */
    private int mCurrentIndex = INIT_PAGE;
    /**
     * Resource id of the selected tab; getMyUrl maps it to the feed URL, so it must be set before
     * loadData runs.
     */
    private int ControlUrlID = R.id.hot_rd_lines;

    /**
     * Broadcast action sent by ChangeMySelfTab.
     */
    public static String HotReceiver = "HotReceiver";
    BroadcastReceiver mItemViewListClickReceiver;

    /**
     * Total page count from the last parsed page; it starts at 1 so that, with mCurrentIndex at
     * -1, the test in onLoadMore (-1 < 0) still allows the first page request.
     */
    private int pageCount = 1;
    private int listviewBack = 1;
    private int moveback = 0;
    private int markTop = 0;
    private boolean smoothScroll = false;


    private TextView RadioTabHeadView;
    private FrameLayout famely;

    private LinearLayout mLDLinlayout;
    private RelativeLayout radio_rl;


    //tab子类点击接口
    private HomeGetThis HgetThis;

    //设置接口
    public void setHomeGetThis(HomeGetThis m) {
        HgetThis = m;
    }

    //接口
    public interface HomeGetThis {
        public void chageView(float info);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens for the broadcast actions of the sibling fragments added below.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AroundFragment.AroundReceiver);
        filter.addAction(CompsiteFragment.CompsiteReceiver);
        filter.addAction(InteractFragment.InteractReceiver);
        filter.addAction(SelfDrivingFragment.SelfDrivingReceiver);
        filter.addAction(ChoiceFragment.ChoiceReceiver);
        // A receiver left from an earlier call is unregistered first, so replacing the field never
        // leaves the old one registered with the activity.
        if (mItemViewListClickReceiver != null) {
            getActivity().unregisterReceiver(mItemViewListClickReceiver);
        }
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getIntExtra("int",0);
            }
        };
        getActivity().registerReceiver(mItemViewListClickReceiver, filter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the receiver does not stay
        // registered after the fragment is destroyed.
        getActivity().unregisterReceiver(mItemViewListClickReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before the first load starts, because initDatas uses loading_view,
        // which initViews finds.
        View view = inflater.inflate(R.layout.fragment_hot, null, false);
        initViews(view);
        initDatas();
        return view;
    }


    private void initViews(View view) {


        mLDLinlayout = (LinearLayout) view.findViewById(R.id.fragment_hot_tably);

        mLinesRl = (RelativeLayout) view.findViewById(R.id.lines_rl);
        mDesRl = (RelativeLayout) view.findViewById(R.id.des_rl);
        mLinesText = (TextView) view.findViewById(R.id.lines_tv);
        mDesText = (TextView) view.findViewById(R.id.des_tv);
        mLinesImage = (ImageView) view.findViewById(R.id.lines_image);
        mDesImage = (ImageView) view.findViewById(R.id.des_image);

        //头
        RadioTabHeadView = (TextView) view.findViewById(R.id.line_des_headtextvew);


        mListView = (PullLoadMoreRecyclerView) view.findViewById(R.id.newhot_list_view);
        // Pull-to-refresh is off; refreshes come from initDatas and the tab clicks, while reaching
        // the bottom triggers onLoadMore.
        mListView.setPullRefreshEnable(false);

        mAdapter = new HotAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setLinearLayout();

        mAdapter = new HotAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // Page indices are zero-based. With pageCount 3 and mCurrentIndex 1, page 2 is
                // fetched; once index 2 has arrived, 2 < 2 fails and the spinner is closed with a
                // "no more" toast.
                if (mCurrentIndex < pageCount - 1){
                    loadData(false);
                }else {
                    mListView.setPullLoadMoreCompleted();
                    Toast.makeText(getActivity(),"没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        initTabShow(view);

        mLinesRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ControlUrlID is changed before loadData(true) so the refresh request already
                // targets the lines feed.
                ControlUrlID = R.id.hot_rd_lines;
                loadData(true);
                // Same value as INIT_PAGE; while the refresh is pending, the guard in loadData
                // refuses a load-more for the previous feed while its old rows are still shown.
                mCurrentIndex = -1;
                mHasMore = true;
                // Highlights this tab and returns the other tab to its plain colour and icon.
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
                // Same sequence as the lines tab, but for the destination feed.
                ControlUrlID = R.id.hot_rd_destination;
                loadData(true);
                mCurrentIndex = -1;
                mHasMore = true;
                mDesText.setTextColor(getResources().getColor(R.color.bottom_bar_blue));
                mDesImage.setImageResource(R.drawable.mudidi2);
                mLinesText.setTextColor(getResources().getColor(R.color.black));
                mLinesImage.setImageResource(R.drawable.xianlu1);
                mListView.scrollToTop();
            }
        });

        loading_view = (RelativeLayout) view.findViewById(R.id.loading_view);


    }


    /**
     * Measures a view before layout, using FILL_PARENT width params when it has none. A fixed
     * width or a positive height is measured exactly and anything else is measured unbounded, so
     * the measured height afterwards is the view's natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }


    /**
     * Sentinel for "no page received since the last reset"; adding 1 gives page 0.
     */
    public static final int INIT_PAGE = -1;


    private void initTabShow(View view) {

        //头
        RelativeLayout.LayoutParams RadioHeadLayparam = new RelativeLayout.LayoutParams(HomeFragment.HOMEFRAGMENT_TABWIDTH, HomeFragment.HOMEFRAGMENT_TABHEIGHT);
        // Sizes the header view to the tab dimensions published by HomeFragment.
        RadioTabHeadView.setLayoutParams(RadioHeadLayparam);
    }


    private void ChangeMySelfTab(float info) {

        // Example: a header 100 px high gives needY 76; with info 0.5, the header, tab row and
        // list all move by 38 px.
        int needY = (int) (RadioTabHeadView.getHeight() * (0.76));
        int top = (int) (needY * info);


        RadioTabHeadView.setTranslationY(top);
        mLDLinlayout.setTranslationY(top);
        mListView.setTranslationY(top);

        // The same shift is broadcast under HotReceiver, with the raw factor as "float" and the
        // pixel offset as "int", so listeners can move in step.
        Intent in = new Intent();
        in.setAction(HotReceiver);
        in.putExtra("float", info);
        in.putExtra("int", top);
        getActivity().sendBroadcast(in);
    }

    private void initDatas() {
        // The loading overlay stays visible until onLoadEnd hides it.
        loading_view.setVisibility(View.VISIBLE);
        loadData(true);
    }

    /**
     * Returns the feed URL prefix ending in "pageIndex=" so that getRequestUrl can append the page
     * number. channelType 2 serves the lines tab and 1 the destination tab, and any other id
     * yields an empty string.
     */
    private String getMyUrl(int ControlUrlID) {
        String url = "";
        switch (ControlUrlID) {
            case R.id.hot_rd_lines:
                url = "http://api.example/app/mobilesearch/getchnlrecordlist.do?channelType=" + String.valueOf(2) + "&tag=" + String.valueOf(0) + "&pageIndex=";//线路
                break;
            case R.id.hot_rd_destination:
                url = "http://api.example/app/mobilesearch/getchnlrecordlist.do?channelType=" + String.valueOf(1) + "&tag=" + String.valueOf(0) + "&pageIndex=";//目的地
                break;
        }
        return url;
    }


    /**
     * Set by a refresh in loadData and never cleared; only while it is false, and
     * HttpUtils.needCacheResult() holds, does loadData take the cached task path.
     */
    private boolean mHasRefresh;

    /**
     * Each load gets a new task. Data and end callbacks are forwarded only while the fragment is
     * attached, so a detached fragment never touches its views; errors are forwarded as they are,
     * and onDataError checks attachment itself.
     */
    private LoadWCMJsonTask createLoadWcmJsonTask() {
        LoadWCMJsonTask task = new LoadWCMJsonTask(getActivity()) {
            @Override
            public void onDataReceived(String result, boolean isFromCache) throws Exception {
                if (HotFragment.this.getActivity() != null) {
                    Log.d("LoadWCMJsonTask", " hotTask result= " + result);
                    HotFragment.this.onDataReceived(result, isFromCache);
                }
            }

            @Override
            public void onError(Throwable error) {
                HotFragment.this.onDataError(error);
            }

            @Override
            protected void onStart() {
                super.onStart();
                if (HotFragment.this.getActivity() != null) {

                }
            }

            @Override
            protected void onEnd() {
                super.onEnd();
                if (HotFragment.this.getActivity() != null) {
                    HotFragment.this.onLoadEnd();
                }
            }
        };
        return task;
    }

    /**
     * Closes the load-more spinner; the "no more" toast is skipped when the error message is
     * exactly "网络不给力".
     */
    public void onDataError(Throwable t) {
        if (getActivity() != null) {
            t.printStackTrace();
            mListView.setPullLoadMoreCompleted();
            if (!"网络不给力".equals(t.getMessage())) {
                Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }

    public void onLoadEnd() {
        // Hides the overlay shown by initDatas or showLoading.
        hideLoading();
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 700);
    }

    public Page createPageFromJson(String json) {

        Page page = null;
        try {
            // Parsing also updates pageCount, which onLoadMore reads, and mCurrentPage. On invalid
            // JSON both keep their old values and null is returned.
            page = new Page(new JSONObject(json));
            pageCount = page.getCount();
            mCurrentPage = page;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return page;
    }

    public void onDataReceived(String datas, boolean cachedResult) throws Exception {
        Page page = createPageFromJson(datas);
        // An unparsable response closes the spinner and leaves the current rows untouched.
        if (page == null) {
            mListView.setPullLoadMoreCompleted();
            return;
        }
        onDataReceived(page);
    }

    public void onDataReceived(Page page) {


        if (mIsRefresh) {
            // On a refresh, the current tab's first-page URL is marked as read, and the old rows
            // are dropped so that the new page replaces them instead of following them.
            ReadHistoryManager.getInstance(getActivity()).markAsRead(getRequestUrl(0));
            mAdapter.clear();
        }
        mCurrentIndex = page.getIndex();

        // Example: index 1 of count 3 gives true, while index 2 of count 3 gives false.
        boolean hasMoreNext = mCurrentIndex < page.getCount() - 1;
        mHasMore = hasMoreNext && canLoadMore();
        // addAll only appends to the backing list, so notifyDataSetChanged is needed for the list
        // to redraw.
        mAdapter.addAll(page.getDataList());
        mAdapter.notifyDataSetChanged();
        // Finishes the pull-load spinner for refreshes and load-more alike.
        mListView.setPullLoadMoreCompleted();
    }

    public boolean canLoadMore() {
        return true;
    }


    /**
     * Strips a trailing "documents.json" from the feed URL. The URLs from getMyUrl end in
     * "pageIndex=", so they pass through unchanged.
     */
    public String getJsonRequestUrl(int pageIndex) {
        String documentSuffix = "documents.json";
        if (getMyUrl(ControlUrlID).endsWith(documentSuffix)) {
            return getMyUrl(ControlUrlID).substring(0, getMyUrl(ControlUrlID).length() - documentSuffix.length());
        }
        return getMyUrl(ControlUrlID);
    }

    protected String getRequestUrl(int pageIndex) {
        String requestUrl = null;
        // Only the JSON source type builds a URL, and any other type returns null. Example: the
        // lines tab with page 2 gives the channelType=2 URL ending in "pageIndex=2".
        switch (TRSApplication.app().getSourceType()) {
            case JSON:
                requestUrl = getJsonRequestUrl(pageIndex) + String.valueOf(pageIndex);
                break;
        }
        return requestUrl;
    }


    public void loadData(boolean isRefresh) {
        // Rows are shown but no page has arrived since the last refresh, so that refresh is still
        // pending and its response replaces the rows.
        if (!isRefresh && mCurrentIndex == INIT_PAGE && mAdapter.getItemCount() != 0) {
            mListView.setPullLoadMoreCompleted();
            return;
        }
        // Saved for onDataReceived(Page), which reads it when the response arrives.
        mIsRefresh = isRefresh;
        if (isRefresh) {
            mHasRefresh = true;
            if (mCurrentPage != null) {
                // Empties the item list held by the previously parsed page.
                mCurrentPage.getDataList().clear();
            }
        }
        // A refresh, or an empty list, restarts from INIT_PAGE so that the request below asks for
        // page 0.
        if (isRefresh || mAdapter.getItemCount() == 0) {
            mCurrentIndex = INIT_PAGE;
        }
        // Example: a load-more with rows shown and mCurrentIndex 1 requests page 2, while a
        // refresh or an empty list requests page 0.
        int pageNum = (!isRefresh && mAdapter.getItemCount() != 0) ? (mCurrentIndex + 1) : 0;
        String requestUrl = getRequestUrl(pageNum);
        // On a refresh, mHasRefresh is set just above and never cleared, so once any refresh has
        // run, every request goes to loadDataRemote.
        if (HttpUtils.needCacheResult() && !mHasRefresh) {
            loadData(requestUrl);
        } else {
            loadDataRemote(requestUrl);
        }

    }

    /**
     * Lets callers set the replace-or-append flag that the next onDataReceived(Page) reads.
     */
    public void setRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }

    protected void loadData(String requestUrl) {

        LoadWCMJsonTask task = createLoadWcmJsonTask();
        // The task is started only while the fragment is attached.
        if (getActivity() != null) {
            task.start(requestUrl);
        }
    }

    protected void loadDataRemote(String requestUrl) {

        LoadWCMJsonTask task = createLoadWcmJsonTask();
        // The remote start method is chosen by HttpUtils.needCacheResult(), the same switch that
        // loadData checks.
        if (HttpUtils.needCacheResult()) {
            task.startRemote(requestUrl);
        } else {
            task.startAlwaysRemote(requestUrl);
        }
    }


    /**
     * Returns the list-view adapter below, built on AbsListAdapter, which binds the same row
     * layout as HotAdapter.
     */
    protected AbsListAdapter createAdapter() {
        return new HotnewListAdapter(getActivity());
    }

    private class HotnewListAdapter extends AbsListAdapter {

        public HotnewListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewID() {
            // Row layout id handed to the base adapter.
            return R.layout.list_item_idrive;
        }

        @Override
        public void updateView(View view, int position, View convertView,
                               ViewGroup parent) {

            // Binds the title and image, then sets a click handler that opens a detail screen
            // chosen by the item's type.
            final ListItem item = getItem(position);
            TextView title_txt = (TextView) view.findViewById(R.id.title);
            ImageView idrive_list_img = (ImageView) view.findViewById(R.id.idrive_list_img);
            title_txt.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getImgUrl(), idrive_list_img, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click is ignored when the fragment has detached, when the item's type is
                    // empty, or when the type is not "1", "2" or "3".
                    if (HotFragment.this.getActivity() != null && !StringUtil.isEmpty(item.getType())) {
                        Log.e(HotFragment.this.TAG, "onItemClick hotfragment 1111");
                        WebViewActivity.web_title = item.getTitle();
                        WebViewActivity.id = item.getId();
                        // Type "1" (destination) opens WebViewHotActivity; the values go through
                        // its static fields, set before startActivity, plus the "url" extra.
                        if (item.getType().equals("1")) {//目的地
                            WebViewHotActivity.image = item.getImgUrl();
                            Intent st = new Intent(HotFragment.this.getActivity(), WebViewHotActivity.class);
                            WebViewHotActivity.TITLE_NAME = "目的地";
                            WebViewHotActivity.type = "17";
                            WebViewHotActivity.FLAG = "目的地";
                            WebViewHotActivity.web_url = item.getUrl();
                            st.putExtra("url", item.getUrl());
                            HotFragment.this.startActivity(st);
                        } else if (item.getType().equals("3")) {//自驾团
                            Log.e(HotFragment.this.TAG, "onItemClick hotfragment 2222");
                            WebViewActivity.image = item.getImgUrl();
                            // Type "3" opens ChoosenDetailActivity with "type" 1 and the item id
                            // as EXTRA_LID, together with static title, image, url and id fields.
                            Intent s = new Intent(HotFragment.this.getActivity(), ChoosenDetailActivity.class);
                            s.putExtra("type", 1);
                            WebViewActivity.TITLE_NAME = "自驾团";
                            WebViewActivity.FLAG = "自驾团";
                            ChoosenDetailActivity.web_image = item.getImgUrl();
                            ChoosenDetailActivity.web_tile = item.getTitle();
                            ChoosenDetailActivity.web_url = item.getUrl();
                            ChoosenDetailActivity.web_id = item.getId();
                            s.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            HotFragment.this.getActivity().startActivity(s);
                        } else if (item.getType().equals("2")) {//线路
                            Log.e(HotFragment.this.TAG, "onItemClick hotfragment 3333");
                            WebViewHotActivity.image = item.getImgUrl();
                            // Type "2" (lines) opens WebViewHotActivity as type "1" does, but with
                            // the lines title and flag.
                            Intent st = new Intent(HotFragment.this.getActivity(), WebViewHotActivity.class);
                            WebViewHotActivity.type = "17";
                            WebViewHotActivity.web_url = item.getUrl();
                            WebViewHotActivity.TITLE_NAME = "线路";
                            WebViewHotActivity.FLAG = "线路";
                            st.putExtra("url", item.getUrl());
                            HotFragment.this.startActivity(st);
                        }
                    }
                }
            });
        }
    }


    /**
     * Adapter set on the RecyclerView. It owns its own item list, which onDataReceived(Page)
     * clears on a refresh and appends to on every page.
     */
    private class HotAdapter extends RecyclerView.Adapter<HotViewHolder> {
        private ArrayList<ListItem> mDatas = new ArrayList<>();
        private Context mContext;


        public HotAdapter(Context mContext) {
            this.mContext = mContext;

        }

        /**
         * Appends without notifying; the caller runs notifyDataSetChanged afterwards.
         */
        public void addAll(ArrayList<ListItem> datas) {
            mDatas.addAll(datas);
        }

        /**
         * Private, yet callable from the enclosing fragment because this is a nested class.
         */
        private void clear() {
            mDatas.clear();
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public HotViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated against the list so the row root's layout_ attributes apply.
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_idrive, viewGroup, false);
            return new HotViewHolder(v);
        }

        @Override
        public void onBindViewHolder(HotViewHolder viewHolder, int position) {

            // Same type-based navigation as HotnewListAdapter.updateView, attached to the row root
            // that the view holder keeps.
            final ListItem item = mDatas.get(position);
            viewHolder.title_txt.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getImgUrl(), viewHolder.idrive_list_img, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            viewHolder.rl_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null && !StringUtil.isEmpty(item.getType())) {
                        Log.e(TAG, "onItemClick hotfragment 1111");
                        WebViewActivity.web_title = item.getTitle();
                        WebViewActivity.id = item.getId();
                        if (item.getType().equals("1")) {//目的地
                            WebViewHotActivity.image = item.getImgUrl();
                            Intent st = new Intent(getActivity(), WebViewHotActivity.class);
                            WebViewHotActivity.TITLE_NAME = "目的地";
                            WebViewHotActivity.type = "17";
                            WebViewHotActivity.FLAG = "目的地";
                            WebViewHotActivity.web_url = item.getUrl();
                            st.putExtra("url", item.getUrl());
                            startActivity(st);
                        } else if (item.getType().equals("3")) {//自驾团
                            Log.e(TAG, "onItemClick hotfragment 2222");
                            WebViewActivity.image = item.getImgUrl();
                            Intent s = new Intent(getActivity(), ChoosenDetailActivity.class);
                            s.putExtra("type", 1);
                            WebViewActivity.TITLE_NAME = "自驾团";
                            WebViewActivity.FLAG = "自驾团";
                            ChoosenDetailActivity.web_image = item.getImgUrl();
                            ChoosenDetailActivity.web_tile = item.getTitle();
                            ChoosenDetailActivity.web_url = item.getUrl();
                            ChoosenDetailActivity.web_id = item.getId();
                            s.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getId());
                            HotFragment.this.getActivity().startActivity(s);
                        } else if (item.getType().equals("2")) {//线路
                            Log.e(TAG, "onItemClick hotfragment 3333");
                            WebViewHotActivity.image = item.getImgUrl();
                            Intent st = new Intent(getActivity(), WebViewHotActivity.class);
                            WebViewHotActivity.type = "17";
                            WebViewHotActivity.web_url = item.getUrl();
                            WebViewHotActivity.TITLE_NAME = "线路";
                            WebViewHotActivity.FLAG = "线路";
                            st.putExtra("url", item.getUrl());
                            startActivity(st);
                        }
                    }
                }
            });
        }
    }

    /**
     * Caches the row's image, title and root layout so that binding does not search the view tree
     * each time; the root with id list_item_idrive receives the click listener.
     */
    public class HotViewHolder extends RecyclerView.ViewHolder {
        public ImageView idrive_list_img;
        public TextView title_txt;
        public RelativeLayout rl_view;


        public HotViewHolder(View view) {
            super(view);
            idrive_list_img = (ImageView) view.findViewById(R.id.idrive_list_img);
            title_txt = (TextView) view.findViewById(R.id.title);
            rl_view = (RelativeLayout) view.findViewById(R.id.list_item_idrive);
        }
    }

}

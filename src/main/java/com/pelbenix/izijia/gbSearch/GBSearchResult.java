/*
 * Lists the "see more" results of a search, in one of two modes picked by the MRID extra: hot (0)
 * or around (1). The mode chooses the endpoint URL, the title and the click routing. initDatas
 * GETs one page for the city held in GBSearchResultFragment.Search_City and the channel type. It
 * parses the JSON and appends the first entity's rows to HADatasList, a list the adapter holds by
 * reference. A pull-down clears the rows and reloads page 0. A pull-up loads the next page while
 * pages remain. A click on a row opens a detail screen chosen by the row's type, setting static
 * fields on the target classes before the start.
 */
package com.pelbenix.izijia.gbSearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.AroundLineImageTextActivity;
import com.pelbenix.izijia.activity.ChoosenDetailActivity;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.activity.WebViewActivity;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.dfy.util.JsonUtil;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.froyo.commonjar.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索的查看更多的activity----包括目的地和线路查看更多
 *
 */

public class GBSearchResult extends BaseActivity {
    private static String TAG = "GBSearchResultActivity";
    /**
     * CHANNEL_TYPE and MRID are the intent extra keys that onCreate reads.
     */
    public static String CHANNEL_TYPE = "CannelType";
    public static String MRID = "MRID";
    public static String SEARCH_CITY = "city";

    private PullToRefreshListView mListView;
    private GBResultListAdapter mAdapter;

    /**
     * Holds only the entities parsed from the latest response; it is cleared on each success, and
     * only element 0 is used.
     */
    private List<HotAndDesEntity> totalDatasList = new ArrayList<HotAndDesEntity>();
    /**
     * Backing list shared with mAdapter. Rows from successive pages accumulate here until a
     * pull-down clears it.
     */
    private List<HotAroundData> HADatasList = new ArrayList<HotAroundData>();
    private ImageView back;
    private TextView title;
    private RelativeLayout loading_view;
    /**
     * pageIndex is the last page loaded successfully, counting from 0. pageCount is the total that
     * the server reports.
     */
    private int pageIndex = 0;
    private int pageCount = 0;

    /**
     * Compared with HotID (0) and AroundID (1). The extra defaults to 0, so a missing MRID gives
     * hot mode.
     */
    private int MR_SwitchHotOrAround;
    private String channelType = "";
    private int HotID = 0;
    private int AroundID = 1;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_gbsearchresult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.channelType = getIntent().getStringExtra(CHANNEL_TYPE);
        this.MR_SwitchHotOrAround = getIntent().getIntExtra(MRID,0);
        // initView must run first because initDatas uses loading_view, mListView and mAdapter.
        initView();
        initDatas(pageIndex);
    }

    private void initDatas(final int index) {
        // The loading overlay is hidden again in both callbacks.
        loading_view.setVisibility(View.VISIBLE);
        OkHttpManager.get(getMyUrl(MR_SwitchHotOrAround, index), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                loading_view.setVisibility(View.GONE);
                Log.e(TAG, "onSuccess s" + response.toString());
                try {
                    // The response is parsed here only to check that the "datas" array is
                    // non-empty. JsonUtil parses it again below to build entities.
                    JSONObject allJson=new JSONObject(response.toString());
                    JSONArray datasArray = allJson.getJSONArray("datas");
                    // An empty datas array ends here. The shown list and pageCount are left as
                    // they were, and the refresh indicator is closed.
                    if (datasArray.length()==0){
                        Toast.makeText(getActivity(),"没有数据",Toast.LENGTH_SHORT).show();
                        mListView.onRefreshComplete();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListView.onRefreshComplete();
                    return;
                }
                // Entities are replaced but rows are appended to HADatasList, so each new page
                // extends the shown list.
                totalDatasList.clear();
                totalDatasList.addAll(JsonUtil.json2HotAndDesList(response.toString(),
                        HotAndDesEntity.class, HotAroundData.class, PageInfo.class, "datas", "data"));
                HADatasList.addAll(totalDatasList.get(0).getList());
                pageCount = totalDatasList.get(0).getPageInfo().getPage_count();
                // pageIndex advances only on success. A failed or empty page therefore leaves it
                // unchanged, and the next pull-up asks for the same index again.
                pageIndex = index;
                mAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String msg) {
                loading_view.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
            }
        }, "");
    }

    /**
     * Joins the mode's base URL, the city, the channel type and the page index. A radioID other
     * than 0 or 1 yields an empty URL.
     */
    private String getMyUrl(int radioID, int index) {
        String url = "";
        if (radioID == HotID){
            url = iDriveConst.SearchHotMoreResultUrl + GBSearchResultFragment.Search_City + "&channelType=" + this.channelType + "&pageIndex=" + index;
        }else if (radioID == AroundID){
            url = iDriveConst.SearchAroundMoreResultUrl + GBSearchResultFragment.Search_City + "&channelType=" + this.channelType + "&pageIndex=" + index;
        }
        return url;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        if (MR_SwitchHotOrAround == HotID){
            title.setText("热门");
        }else if (MR_SwitchHotOrAround == AroundID){
            title.setText("线路");
        }
        back = (ImageView) findViewById(R.id.iv_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
        mListView = (PullToRefreshListView) findViewById(R.id.list_view);
        mAdapter = new GBResultListAdapter(this,HADatasList);
        mListView.setAdapter(mAdapter);
        // A transparent selector removes the default highlight on pressed rows.
        mListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared first so the page-0 response replaces the shown rows instead
                // of being appended after them, and paging starts again at page 0.
                HADatasList.clear();
                mAdapter.notifyDataSetChanged();
                pageIndex = 0;
                initDatas(0);
                // The indicator is closed right after the request is queued, without waiting for
                // the response; the callbacks close it again when they run.
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                com.trs.util.log.Log.e(TAG,"onPullUpToRefresh pageIndex  " + pageIndex);
                com.trs.util.log.Log.e(TAG,"onPullUpToRefresh pageCount  " + pageCount);
                // pageIndex starts at 0 and advances only when the next page arrives. With
                // pageCount 3, successive pull-ups request pages 1 and 2, and the third shows
                // "no more".
                if (pageIndex < pageCount - 1) {
                    initDatas(pageIndex + 1);
                }else {
                    // Nothing is requested here. The indicator is closed after a 300 ms delay and
                    // then the "no more" toast is shown.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                        }
                    },300);
                }
            }
        });
        if (MR_SwitchHotOrAround == HotID){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Click positions are one higher than data indexes, so clicked row 1 maps to
                    // HADatasList index 0.
                    HotAroundData data = HADatasList.get(position - 1);
                    // Rows with an empty type are ignored, and in this mode types other than "1",
                    // "2" and "3" open nothing.
                    if (this != null && !StringUtil.isEmpty(data.getType())) {
                        //web的title赋值
                        WebViewActivity.web_title = data.getTitle();
                        WebViewActivity.id = "" + data.getLid();
                        //目的地
                        if (data.getType().equals("1")) {
                            WebViewActivity.image = data.getImage();
                            Intent i = new Intent(GBSearchResult.this, WebViewActivity.class);
                            WebViewActivity.TITLE_NAME = "目的地";
                            WebViewActivity.type = "17";
                            WebViewActivity.FLAG = "目的地";
                            WebViewActivity.web_url = data.getUrl();
                            i.putExtra("url", data.getUrl());
                            startActivity(i);
                        } else if (data.getType().equals("3")) {
                            //自驾团
                            WebViewActivity.image = data.getImage();
                            // Type "3" opens ChoosenDetailActivity with type extra 1 and the row's
                            // lid as a string, and fills its static web fields.
                            Intent i = new Intent(GBSearchResult.this, ChoosenDetailActivity.class);
                            i.putExtra("type", 1);
                            WebViewActivity.TITLE_NAME = "自驾团";
                            WebViewActivity.FLAG = "自驾团";
                            ChoosenDetailActivity.web_image = data.getImage();
                            ChoosenDetailActivity.web_tile = data.getTitle();
                            ChoosenDetailActivity.web_url = data.getUrl();
                            ChoosenDetailActivity.web_id = "" + data.getLid();
                            i.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, "" + data.getLid());
                            startActivity(i);
                        } else if (data.getType().equals("2")) {
                            //线路
                            WebViewActivity.image = data.getImage();
                            Intent i = new Intent(GBSearchResult.this, WebViewActivity.class);
                            WebViewActivity.type = "17";
                            WebViewActivity.web_url = data.getUrl();
                            WebViewActivity.TITLE_NAME = "线路";
                            WebViewActivity.FLAG ="线路";
                            i.putExtra("url",data.getUrl());
                            startActivity(i);
                        }
                    }
                }
            });
        }else if(MR_SwitchHotOrAround == AroundID){
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Around mode uses the same offset by one. Type "1" opens the user-upload
                    // detail with act type 2. Type "2" opens AroundDesActivity and sets the share
                    // URL first.
                    HotAroundData data = HADatasList.get(position - 1);
                    if (this != null && !StringUtil.isEmpty(data.getType())) {
                        if (data.getType().equals("1")) {//用户上传
                            Intent i = new Intent(GBSearchResult.this, LinesDetailUserUploadActivity.class);
                            i.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 2);
                            i.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, "" + data.getLid());
                            startActivity(i);
                        } else if (data.getType().equals("2")) {
                            final Intent intent = new Intent(getActivity(), AroundDesActivity.class);
                            intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, "" + data.getLid());
                            intent.putExtra(AroundDesActivity.EXTRA_ACT_TYPE, 1);
                            intent.putExtra(AroundDesActivity.EXTRA_MY_TYPE, "1");
                            AroundLineImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_Share;
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the list it is given by reference, so rows added to or cleared from HADatasList appear
     * after notifyDataSetChanged.
     */
    public class GBResultListAdapter extends BaseAdapter {
        private Context context;
        private List<HotAroundData> dataList;

        public GBResultListAdapter(Context context,List<HotAroundData> DataList) {
            this.context = context;
            this.dataList = DataList;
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
            // Row ids are plain positions, so they shift whenever the list is cleared or reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is recycled. The holder stored in its tag
            // saves the two findViewById lookups when the view is reused.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_idrive,parent,false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.image = (ImageView) convertView.findViewById(R.id.idrive_list_img);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(dataList.get(position).getTitle());
            // Each row's image loads through ImageLoader, with default_img_large passed in the
            // display options.
            ImageLoader.getInstance().displayImage(dataList.get(position).getImage(), holder.image,
                    iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            return convertView;
        }
        class ViewHolder{
            TextView title;
            ImageView image;
        }
    }





}

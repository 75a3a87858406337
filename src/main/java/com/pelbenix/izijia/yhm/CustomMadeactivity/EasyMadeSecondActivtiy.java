/*
 * Lists the route lines returned by the URL that EasyCustomMadeActivity passes in the
 * getRouteLineData extra. Each tap opens that line's detail screen. The whole result is loaded in
 * one request into mCurrentPage, which the adapter reads directly. Pull-down reloads the same URL
 * and replaces the page, while pull-up only reports after one second that there is nothing more.
 * Loading runs only when the wifi or mobile flags, taken in doBusiness and refreshed in onResume,
 * show a connection.
 */
package com.pelbenix.izijia.yhm.CustomMadeactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.LinesDetailUserUploadActivity;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.util.LocationUtil;
import com.pelbenix.izijia.yhm.entity.EasyMadeLookSpotEntity;
import com.froyo.commonjar.activity.BaseActivity;
import com.froyo.commonjar.xutils.view.annotation.ViewInject;
import com.froyo.commonjar.xutils.view.annotation.event.OnClick;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.util.StringUtil;
import com.trs.util.log.Log;
import com.trs.wcm.RemoteDataService;
import com.trs.wcm.callback.BaseDataAsynCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyMadeSecondActivtiy extends BaseActivity {
    public static String TAG = EasyMadeSecondActivtiy.class.getSimpleName();
    /**
     * Intent extra key under which the caller passes the full request URL.
     */
    public static String getRouteLineData = "getRouteLineData";
    private String Url = null;
    public final static int INIT_PAGE = -1;
    private boolean mHasMore = true;
    private boolean mHasRefresh;
    private int mCurrentIndex = -1;


    private RelativeLayout radio_rl;
    private RelativeLayout loading_view;
    private boolean mIsRefresh;
    @ViewInject(R.id.easysecond_list_view)
    private PullToRefreshListView mListView;
    private EasyMadeAdapter mAdapter;
    private EasyMadeLookSpotEntity mCurrentPage;
    @ViewInject(R.id.yhm_tv_title)
    private TextView TitleText;
    @ViewInject(R.id.yhm_iv_back)
    private ImageView goBackImageView;
    private int ControlUrlID = R.id.hot_rd_lines;
    /**
     * The connection flags gate initDatas: with neither wifi nor mobile connected, no request is
     * made.
     */
    ConnectivityManager con;
    boolean wifi;
    boolean internet;

    @OnClick({R.id.yhm_iv_back})
    public void GoBackClick(View v) {
        finish();
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activtiy_easymadesecond_layout;
    }

    public void doBusiness() {
        super.doBusiness();

        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
        TitleText.setText("初级定制");
        goBackImageView.setVisibility(View.VISIBLE);
        LocationUtil.getCity(activity);

        Url = getIntent().getStringExtra(getRouteLineData);
        Log.e(TAG, "doBusiness Url " + Url);
        mAdapter = new EasyMadeAdapter();
        mListView.setAdapter(mAdapter);
        mListView.getRefreshableView().setSelector(new ColorDrawable(0));

        con = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        // Mobile network info is null-checked before use because a device can lack a mobile
        // network.
        internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting(); //mobile data network

        showDialog();
        initDatas();

        // There is no paging. Pull-up posts message 22 after 1000 ms, and the handler then ends
        // the refresh and shows "no more".
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                initDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.sendEmptyMessageDelayed(22, 1000);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
        internet = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting(); //mobile data network
    }

    /**
     * Handles only message 22, the delayed end of a pull-up refresh.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 22){
                mListView.onRefreshComplete();
                toast("没有更多了");
            }
        }
    };

    /**
     * The progress dialog is dismissed on every path. A response that is exactly {"datas":[]}
     * shows "no data" and closes this screen. A null or empty response shows a load failure, and
     * anything else goes to parseData.
     */
    private void initDatas() {

        if (wifi || internet) {
            RemoteDataService rd = new RemoteDataService(this);
            rd.loadJSON(Url,new BaseDataAsynCallback() {
                @Override
                public void onDataLoad(String _result) {
                    dismissDialog();
                    Log.e(TAG, "onDataLoad _result " + _result);
                    if (!StringUtil.isEmpty(_result)) {
                        // This is an exact text match, so an empty list formatted differently is
                        // passed on to parseData.
                        if(_result.equals("{\"datas\":[]}")){
                            toast("暂无数据");
                            finish();
                            return;
                        }
                        parseData(_result);
                    } else {
                        Toast.makeText(EasyMadeSecondActivtiy.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        mListView.onRefreshComplete();
                    }
                }
                @Override
                public void onError(String url) {
                    dismissDialog();
                    mListView.onRefreshComplete();
                    Toast.makeText(EasyMadeSecondActivtiy.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
        else {
            dismissDialog();
            mListView.onRefreshComplete();
            Toast.makeText(getActivity().getApplicationContext(),
                    "请检查网络！" ,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces mCurrentPage as a whole, so a reload never appends. On a JSON error the previous
     * page is kept and a failure toast is shown.
     */
    private void parseData(String result) {
        try {
            mCurrentPage = new EasyMadeLookSpotEntity(new JSONObject(result));
            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(EasyMadeSecondActivtiy.this, "数据加载失败", Toast.LENGTH_SHORT).show();
            mListView.onRefreshComplete();
        }
    }
    /**
     * Reads rows straight from mCurrentPage and reports zero rows until a page has loaded.
     */
    class EasyMadeAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return (mCurrentPage != null) ? mCurrentPage.getDatas().size():0;
        }

        @Override
        public Object getItem(int i) {
            return (mCurrentPage != null) ? mCurrentPage.getDatas().get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(activity).inflate(R.layout.list_item_idrive, viewGroup, false);
                viewHolder.idrive_list_img = (ImageView) view.findViewById(R.id.idrive_list_img);
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) view.getTag();
            // No null check is needed here because getView is only called for positions below
            // getCount, which is zero while mCurrentPage is null.
            final EasyMadeLookSpotEntity.EasySpotEntity item = mCurrentPage.getDatas().get(i);
            // Loads the row image from APPFILE, showing the default large image until the download
            // finishes or if it fails.
            ImageLoader.getInstance().displayImage(item.getAPPFILE(), viewHolder.idrive_list_img, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            viewHolder.title.setText(item.getROUTE_NAME());
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // Opens the line detail screen with the line's METADATAID and an act type of
                    // 1.
                    Intent intent = new Intent(EasyMadeSecondActivtiy.this, LinesDetailUserUploadActivity.class);
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_LID, item.getMETADATAID());
                    intent.putExtra(LinesDetailUserUploadActivity.EXTRA_ACT_TYPE, 1);
                    getActivity().startActivity(intent);
                }
            });
            return view;
        }
        class ViewHolder {

            ImageView idrive_list_img;

            TextView title;

            ViewHolder() {

            }
        }
    }
}

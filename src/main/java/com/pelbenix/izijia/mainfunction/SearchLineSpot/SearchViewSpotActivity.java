/*
 * Shows a paged list of spot entries, filtered by city, category and sort order, fetched over HTTP
 * into a pull-to-refresh recycler list. The filter state lives in fields that getUrl reads each
 * time loadDatas sends a request: the city in show_city's tag, class_text, sort_text and
 * pageIndex. Each successful response appends to mDatas, the list shared with SearchSpotAdapter.
 * Category and sort are picked in a bottom wheel dialog whose confirm button resets to page 1 and
 * reloads. City changes arrive through a registered broadcast that calls onRefresh, and scrolling
 * to the end calls onLoadMore until pagecount is reached.
 */
package com.pelbenix.izijia.mainfunction.SearchLineSpot;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.mainfunction.entity.SearchSpotEntity;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchViewSpotActivity extends TRSFragmentActivity implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener, AMapLocationListener {
    private static String TAG = SearchViewSpotActivity.class.getSimpleName();

    private EditText SearchEditView;

    private RelativeLayout City_rl, Class_rl, Sort_rl;

    private Dialog popChooseDialog = null;
    private TextView show_city, show_class, show_sort;

    private RelativeLayout loading_view;

    /**
     * Supplies the coordinates sent as geo when the sort is 离我最近; its location listener is
     * released in onDestroy.
     */
    GetGPS getgps;
    private double latitude;
    private double longitude;

    private PullLoadMoreRecyclerView mRecyclerView;
    private SearchSpotAdapter mAdapter;
    /**
     * Backing list handed to the adapter; loadDatas appends each page here, so onRefresh clears it
     * before page 1 is requested again.
     */
    private ArrayList<SearchSpotEntity.SoptEntity> mDatas = new ArrayList<>();

    /**
     * Substrings removed from the located city name before it is shown and queried, e.g. 广州市
     * becomes 广州.
     */
    String[] administrativeSuffixes = new String[]{"省", "市", "辖区", "地区", "特别行政区", "自治区", "自治州", "自治县", "苗族侗族", "布依族苗族"};
    /**
     * Category choices; index 0 (全选) means no category filter, because the confirm handler turns
     * it into an empty class_text.
     */
    private String[] classtype = new String[]{"全选", "红色", "宗教", "风光", "休闲", "亲子", "户外", "历史", "亲子"};
    /**
     * Sort choices; the chosen text decides which extra query parameters getUrl appends.
     */
    private String[] sorttype = new String[]{"全选", "离我最近", "星级排行"};

    private ArrayList<RelativeLayout> SelectViews = new ArrayList<>();
    /**
     * class_text and sort_text hold the confirmed wheel choices that getUrl sends; an empty value
     * means no filter of that kind.
     */
    private String city_text = "", class_text = "", sort_text = "";

    public String SearchsPotGEO = "";

    /**
     * pageIndex is the 1-based page that the next loadDatas call requests; pagecount comes from
     * the latest response and caps onLoadMore.
     */
    private int pageIndex = 1;
    private int pagecount = 1;

    CityChageBroadcastReceiver CityChageReceiver = new CityChageBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy.
        initBroadcastReceiver();
        setContentView(R.layout.activity_search_view_spot);
        ActivityUtil.allActivity.add(this);// 添加到Activity工具类集合当中
        getgps = new GetGPS(this);
        // initViews must run before showLoading and loadDatas, which use loading_view and
        // show_city's tag.
        initViews();
        showLoading();
        loadDatas();
    }

    private void initViews() {
        loading_view = (RelativeLayout) findViewById(R.id.loading_view);
        SearchEditView = (EditText) findViewById(R.id.search_editview);
        // Without a hint extra, getStringExtra returns null and the hint is cleared.
        if (getIntent() != null)
            SearchEditView.setHint(getIntent().getStringExtra("hint"));

        City_rl = (RelativeLayout) findViewById(R.id.cityname_rl);
        Class_rl = (RelativeLayout) findViewById(R.id.class_rl);
        Sort_rl = (RelativeLayout) findViewById(R.id.sort_rl);

        show_city = (TextView) findViewById(R.id.spot_cityname);
        show_class = (TextView) findViewById(R.id.spot_class);
        show_sort = (TextView) findViewById(R.id.spot_sort);

        // City preference: the app's cached location city, then the GD GPS city if that is null,
        // and 北京 when there is no location or both lookups give null.
        String city;
        if (iDriveApplication.app().getLocation() != null) {
            city = iDriveApplication.app().getLocation().getCity();
            if (city == null)
                city = GDLocationUtil.getGDGpsCity(SearchViewSpotActivity.this);
        } else {
            city = "北京";
        }
        if (city == null) city = "北京";
        // Each suffix is removed wherever it appears, not only at the end; e.g. 黔东南苗族侗族自治州 loses
        // 自治州 and then 苗族侗族, leaving 黔东南.
        for (int i = 0; i < administrativeSuffixes.length; i++) {
            if (city.contains(administrativeSuffixes[i]))
                city = city.replace(administrativeSuffixes[i], "");
        }
        show_city.setText(city);
        // The tag holds the value sent as focusCity and the text is only the label; the broadcast
        // receiver can set them apart (全国 gets an empty tag).
        show_city.setTag(city);

        SelectViews.add(City_rl);
        SelectViews.add(Class_rl);
        SelectViews.add(Sort_rl);

        for (int i = 0; i < SelectViews.size(); i++) {
            SelectViews.get(i).setOnClickListener(this);
        }


        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.search_spot_recycler_view);

        SearchEditView.setOnClickListener(this);
        mRecyclerView.setFooterViewText("正在加载...");
        mRecyclerView.setLinearLayout();
        mAdapter = new SearchSpotAdapter(this, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        // From here on, pulling down calls onRefresh and scrolling to the list end calls
        // onLoadMore.
        mRecyclerView.setOnPullLoadMoreListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate, so the receiver is not left registered after
        // the activity is gone.
        unregisterReceiver(CityChageReceiver);
        getgps.destroyAMapLocationListener();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
    }

    @Override
    public void onBtnBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.cityname_rl:
                // The city picker is started without a result callback; a chosen city reaches this
                // screen only through the CityChangeAction broadcast.
                intent = new Intent(this, GDLocationListSearchActivity.class);
                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED", false);
                intent.putExtra("LINEORSPOT", 2);
                startActivity(intent);
                break;
            case R.id.class_rl:
                // The arrow shows "up" while the dialog is open; ShowOrHide flips it back on
                // confirm, cancel or dismissal by cancelling.
                findViewById(R.id.class_down).setVisibility(View.GONE);
                findViewById(R.id.class_up).setVisibility(View.VISIBLE);
                showChooseDialog(classtype, 1);
                break;
            case R.id.sort_rl:
                findViewById(R.id.sort_down).setVisibility(View.GONE);
                findViewById(R.id.sort_up).setVisibility(View.VISIBLE);
                showChooseDialog(sorttype, 2);
                break;
            case R.id.search_editview:
                // The search box acts as a trigger that opens SearchLine_ContentActivity with its
                // own hint.
                intent = new Intent(this, SearchLine_ContentActivity.class);
                intent.putExtra("hint", "搜看点");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both the adapter and mDatas are cleared so the page-1 response is not appended after old
        // rows.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mDatas.clear();
        pageIndex = 1;
        loadDatas();
    }

    @Override
    public void onLoadMore() {
        // e.g. with pagecount 3, two load-more calls fetch pages 2 and 3, and a third only shows
        // the toast.
        if (pageIndex < pagecount) {
            pageIndex++;
            // Points mDatas at the list the adapter reports, so loadDatas appends the next page
            // into that list.
            mDatas = mAdapter.getDataList();
            loadDatas();
        } else {
            Toast.makeText(SearchViewSpotActivity.this, "已加载全部内容", Toast.LENGTH_SHORT).show();
            // The footer indicator must be stopped even though nothing is fetched, or it keeps
            // showing 正在加载.
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // Must match the action string that CityChageBroadcastReceiver.onReceive checks.
        filter.addAction("com.pelbenix.izijia.SearchSpot.CityChangeAction");
        registerReceiver(CityChageReceiver, filter);
    }

    /**
     * Builds the query from the current filters: focusCity from show_city's tag, itemSelect from
     * class_text, and pageIndex, with focusName always empty. 离我最近 adds distance=1 and geo as
     * longitude,latitude, and any other sort value is sent as heat. With sort_text empty (at start
     * or after confirming 全选), the last branch runs and heat is empty, e.g.
     * ...&itemSelect=&heat=&pageIndex=1.
     */
    private String getUrl() {
        String Url = iDriveConst.SearchSort_Url;
        Log.e(TAG, "getUrl: sort_text" + sort_text);
        if (sort_text.equals("全选")) {
            Url = Url + "focusCity=" + show_city.getTag().toString() + "&focusName=&itemSelect=" + class_text + "&pageIndex=" + pageIndex;
        } else {
            if (sort_text.equals("离我最近")) {
                Url = Url + "focusCity=" + show_city.getTag().toString() + "&focusName=&itemSelect=" + class_text + "&distance=1&geo=" + getgps.getLongitude() + "," + getgps.getLatitude() + "&pageIndex=" + pageIndex;

            } else {
                Url = Url + "focusCity=" + show_city.getTag().toString() + "&focusName=&itemSelect=" + class_text + "&heat=" + sort_text + "&pageIndex=" + pageIndex;
            }
        }
        Log.e("==", "getUrl: Url =" + Url);
        return Url;
    }

    public void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }

    /**
     * type 1 is the category row and 2 the sort row, the same codes showChooseDialog receives; any
     * other value changes nothing.
     */
    private void ShowOrHide(int type) {
        switch (type) {
            case 1:
                findViewById(R.id.class_up).setVisibility(View.GONE);
                findViewById(R.id.class_down).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.sort_up).setVisibility(View.GONE);
                findViewById(R.id.sort_down).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The field is reset to null first, so every call builds and shows a fresh bottom-anchored
     * wheel dialog for the given options and row type.
     */
    private void showChooseDialog(final String[] datas, final int type) {
        popChooseDialog = null;
        if (popChooseDialog == null) {
            popChooseDialog = new Dialog(this, R.style.popFromBottomdialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_wheelview, null);

            popChooseDialog.setContentView(contentView);
            Window dialogWindow = popChooseDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);

            // Cancelling, e.g. with the back key, applies no filter and only restores the arrow.
            popChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ShowOrHide(type);
                }
            });

            final TextView mTxttitle, mCancel, mOK;
            final WheelView wheelView;
            ArrayList<String> chooseitems;
            mTxttitle = (TextView) contentView.findViewById(R.id.title);
            mTxttitle.setText("选择分类");

            mCancel = (TextView) contentView.findViewById(R.id.txt_cancel);
            mOK = (TextView) contentView.findViewById(R.id.txt_confirm);
            wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
            chooseitems = new ArrayList<>();
            for (int i = 0; i < datas.length; i++) {
                chooseitems.add(datas[i]);
            }
            // onSelected subtracts this offset of 2 from the index the wheel reports.
            wheelView.setOffset(2);
            wheelView.setItems(chooseitems);
            // The wheel reopens at the tag's datas index, or at 0 (全选) when no tag exists. The tag
            // is written as the wheel moves, even if the dialog is then cancelled.
            switch (type) {
                case 1:
                    if (show_class.getTag() != null)
                        wheelView.setSeletion(Integer.valueOf(show_class.getTag().toString()));
                    else
                        wheelView.setSeletion(0);
                    break;
                case 2:
                    if (show_sort.getTag() != null)
                        wheelView.setSeletion(Integer.valueOf(show_sort.getTag().toString()));
                    else
                        wheelView.setSeletion(0);
                    break;
            }
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    mTxttitle.setText(item);
                    switch (type) {
                        case 1:
                            show_class.setTag(selectedIndex - 2);
                            break;
                        case 2:
                            show_sort.setTag(selectedIndex - 2);
                            break;
                    }
                }
            });

            mOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ShowOrHide(type);
                    popChooseDialog.dismiss();
                    switch (type) {
                        case 1:
                            // The tag is read rather than the wheel, so if onSelected never fired
                            // the tag stays null and the filter becomes empty. 全选 is shown in the
                            // label but sent as an empty value.
                            if (show_class.getTag() != null) {
                                class_text = datas[Integer.valueOf(show_class.getTag().toString())];
                                show_class.setText(class_text);
                                if (class_text.equals("全选"))
                                    class_text = "";
                            } else
                                class_text = "";
                            break;
                        case 2:
                            if (show_sort.getTag() != null) {
                                sort_text = datas[Integer.valueOf(show_sort.getTag().toString())];
                                show_sort.setText(sort_text);
                                if (sort_text.equals("全选"))
                                    sort_text = "";
                            } else
                                sort_text = "";
                            break;
                    }
                    // The overlay stays visible until loadDatas gets a response or fails.
                    showLoading();
                    // Changing a filter clears the shown list and loads the new results from page 1.
                    mAdapter.clear();
                    pageIndex = 1;
                    loadDatas();
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    popChooseDialog.dismiss();
                    ShowOrHide(type);
                }
            });
        } else {
            if (popChooseDialog.isShowing()) {
                ShowOrHide(type);
                popChooseDialog.dismiss();
                popChooseDialog = null;
                return;
            }
        }
        popChooseDialog.show();
    }

    /**
     * Sends one GET for the URL built from the current filters and page, then appends the parsed
     * spots to mDatas. Callers reset pageIndex and clear the lists beforehand when starting over.
     */
    private void loadDatas() {
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    SearchSpotEntity entity = new SearchSpotEntity(object);
                    Log.e(TAG, "onSuccess:离我最近 s " + response.toString());
                    // pagecount is refreshed from every response, so onLoadMore compares against
                    // the latest total.
                    pagecount = entity.getPage_count();
                    mDatas.addAll(entity.getSpotDatas());
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setPullLoadMoreCompleted();
                    // The placeholder follows the adapter's count after appending, so it appears
                    // only when no rows exist at all, not when a later page comes back empty.
                    if (mAdapter.getItemCount() == 0)
                        findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    else
                        findViewById(R.id.empty).setVisibility(View.GONE);
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    mRecyclerView.setPullLoadMoreCompleted();
                    hideLoading();
                    toast("获取数据失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                mRecyclerView.setPullLoadMoreCompleted();
                hideLoading();
                toast("获取数据失败");
            }
        }, "");
    }

    /**
     * Applies a city chosen elsewhere. The text becomes the label and the tag becomes the query
     * value (empty for 全国, so no city filter). The list then reloads from page 1.
     */
    private class CityChageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelbenix.izijia.SearchSpot.CityChangeAction")) {
                show_city.setText(intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString"));
                // The extra must be present, because a null value makes this equals call throw.
                if (intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString").equals("全国"))
                    show_city.setTag("");
                else
                    show_city.setTag(intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString"));
                showLoading();
                onRefresh();
            }
        }
    }
}

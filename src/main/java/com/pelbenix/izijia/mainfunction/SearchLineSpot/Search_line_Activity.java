/*
 * Shows a paged list of self-drive routes filtered by province, theme, trip length and holiday
 * season. The province starts as the located one and changes only through a CityChangeAction
 * broadcast. The other three filters are picked in a bottom wheel dialog, and each change resets
 * paging and calls loadDatas. loadDatas builds a GET URL from the filter fields and pageIndex,
 * appends the parsed routes to mDatas, stores the server's page count and toggles the empty and
 * loading views. The receiver is registered in onCreate and stays registered until onDestroy
 * unregisters it.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.mainfunction.entity.SearchLineEntity;
import com.pelbenix.izijia.util.GDLocationUtil;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class Search_line_Activity extends TRSFragmentActivity implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    private RelativeLayout City_rl, Theme_rl, season_rl, days_rl;
    private TextView show_theme, show_city, show_season, show_days;
    private Dialog popChooseDialog = null;
    /**
     * Each suffix found in the located province name is removed before display, so "广东省" is shown
     * as "广东".
     */
    String[] regionSuffixes = {"省", "市", "辖区", "地区", "特别行政区", "自治区", "自治州", "自治县", "苗族侗族", "布依族苗族"};
    private String[] themeDatas = {"全选", "亲子", "红色", "户外", "人文", "风光", "休闲", "避暑", "过冬", "秋色", "踏青"};
    private String[] season = {"全选", "五一", "国庆", "春节", "暑期", "寒期"};
    private String[] days = {"全选", "1-2天", "3-5天", "6-8天", "9天+"};
    private EditText SearchEditView;
    private PullLoadMoreRecyclerView mRecyclerView;
    private SearchLine_RecyclerView_Adapter mAdapter;
    private RelativeLayout loading_view;
    /**
     * Filter values sent as query parameters; an empty string means no filter, which is also what
     * the "全选" choice maps to.
     */
    private String EditText = "", Theme_text = "", Season_text = "", days_text = "", start_day = "", endday = "";
    private ArrayList<SearchLineEntity.LineData> mDatas = new ArrayList<>();
    /**
     * pageIndex is 1-based and is the page that loadDatas requests next; pagecount is overwritten
     * from every successful response.
     */
    private int pageIndex = 1, pagecount = 1;
    /**
     * Empty for the initial located province and for "全国", and "111" once a specific province
     * arrives by broadcast.
     */
    private String totals_type = "";
    /**
     * Province code from the location helper; it is the initial city tag and the tag restored when
     * "全国" is chosen.
     */
    private String citycode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_line);

        ActivityUtil.allActivity.add(this);
        // The receiver is registered before any data is loaded, so a city change sent while the
        // first page is loading is still received.
        initBroadcastReceiver();
        initView();
        // The loading view stays visible until one of the loadDatas callbacks hides it.
        showLoading();
        loadDatas();

    }

    private void initView() {

        loading_view = (RelativeLayout) findViewById(R.id.loading_view);

        SearchEditView = (EditText) findViewById(R.id.search_editview);
        if (getIntent() != null) {
            SearchEditView.setHint(getIntent().getStringExtra("hint"));
        }

        mRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.search_line_recycler_view);
        City_rl = (RelativeLayout) findViewById(R.id.cityname_rl);
        Theme_rl = (RelativeLayout) findViewById(R.id.theme_rl);
        season_rl = (RelativeLayout) findViewById(R.id.season_rl);
        days_rl = (RelativeLayout) findViewById(R.id.daysnum_rl);
        show_city = (TextView) findViewById(R.id.line_cityname);
        show_theme = (TextView) findViewById(R.id.line_theme);
        show_days = (TextView) findViewById(R.id.line_days);
        show_season = (TextView) findViewById(R.id.line_season);
        // city must be non-null, since contains is called on it in the loop below.
        String city = GDLocationUtil.getGDGpsProvince(getApplicationContext());
        citycode = GDLocationUtil.getGDGpsProvinceCode(getApplicationContext());
        Log.e("yhm", "initView: city" + city);
        Log.e("yhm", "initView: citycode" + citycode);
        totals_type = "";
        // replace removes every occurrence of a matching suffix, not only a trailing one.
        for (int i = 0; i < regionSuffixes.length; ++i) {
            if (city.contains(regionSuffixes[i])) {
                city = city.replace(regionSuffixes[i], "");
            }
        }
        show_city.setText(city);
        // The tag, not the shown text, carries the code that getUrl sends as cur_city, so it must
        // be set before the first loadDatas.
        show_city.setTag(citycode);
        SelectViews.add(City_rl);
        SelectViews.add(Theme_rl);
        SelectViews.add(season_rl);
        SelectViews.add(days_rl);
        // All four filter rows share this activity's onClick, which tells them apart by view id.
        for (int i = 0; i < SelectViews.size(); i++) {
            SelectViews.get(i).setOnClickListener(this);
        }
        SearchEditView.setOnClickListener(this);
        //加载中的样式
        mRecyclerView.setFooterViewText("正在加载...");
        //设置样式
        mRecyclerView.setLinearLayout();
        mAdapter = new SearchLine_RecyclerView_Adapter(this, mDatas);
        mAdapter.setIfshowAdd(0);
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh calls onRefresh, and scrolling to the end calls onLoadMore.
        mRecyclerView.setOnPullLoadMoreListener(this);

    }

    @Override
    public void onRefresh() {
        // Clears the shown items and the backing list and restarts at page 1, so the reload
        // replaces the list rather than appending to it.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mDatas.clear();
        pageIndex = 1;
        loadDatas();
    }

    @Override
    public void onLoadMore() {
        Log.e("==", "onLoadMore: pageIndex " + pageIndex);
        Log.e("==", "onLoadMore: pagecount " + pagecount);
        // Pages are requested one after another until pageIndex reaches pagecount. With pagecount
        // 3, pages 2 and 3 are fetched, and the next pull only shows the toast. pageIndex is
        // raised before the request so that getUrl asks for the new page.
        if (pageIndex < pagecount) {
            pageIndex++;
            mDatas = mAdapter.getDataList();
            loadDatas();
        } else {
            Toast.makeText(Search_line_Activity.this, "已加载全部内容", Toast.LENGTH_SHORT).show();
            // No request runs in this branch, so the footer's loading state is ended here.
            mRecyclerView.setPullLoadMoreCompleted();
        }
    }

    public void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(CityChageReceiver);
    }

    /**
     * Filled in initView with the four filter rows so that they can share one click listener.
     */
    private ArrayList<RelativeLayout> SelectViews = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cityname_rl:
                // Opens the province list. The choice reaches this screen only through the
                // CityChangeAction broadcast handled below, not through an activity result.
                Intent intent = new Intent(this, SLLocationListActivity.class);
                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", false);
                intent.putExtra("NEARBY_NEEDED", false);
                intent.putExtra("LINEORSPOT", 1);
                startActivity(intent);
                break;
            case R.id.theme_rl:
                // The up arrow marks the open filter; ShowOrHide restores the down arrow when the
                // dialog closes.
                findViewById(R.id.theme_down).setVisibility(View.GONE);
                findViewById(R.id.theme_up).setVisibility(View.VISIBLE);
                showChooseDialog(themeDatas, 1);
                break;
            case R.id.daysnum_rl:
                findViewById(R.id.day_down).setVisibility(View.GONE);
                findViewById(R.id.day_up).setVisibility(View.VISIBLE);
                showChooseDialog(days, 2);
                break;
            case R.id.season_rl:
                findViewById(R.id.season_down).setVisibility(View.GONE);
                findViewById(R.id.season_up).setVisibility(View.VISIBLE);
                showChooseDialog(season, 3);
                break;
            case R.id.search_editview:
                Intent intents = new Intent(this, SearchLine_ContentActivity.class);
                intents.putExtra("hint", "搜线路");
                startActivity(intents);
                break;
        }
    }

    @Override
    public void onBtnBackClick(View view) {
        finish();
    }


    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbenix.izijia.SearchLine.CityChangeAction");
        registerReceiver(CityChageReceiver, filter);
    }

    /**
     * Created with the activity so that the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    CityChageBroadcastReceiver CityChageReceiver = new CityChageBroadcastReceiver();

    private class CityChageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("yhm", "onReceive: Constant.SEARCHLINE_CHANGE_CITY_STRING " + intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString"));
            Log.e("yhm", "onReceive: Constant.SEARCHLINE_CHANGE_CITY_CODE " + intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode"));
            if (action.equals("com.pelbenix.izijia.SearchLine.CityChangeAction")) {
                show_city.setText(intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString"));
                // "全国" falls back to the located province code with an empty totals_type. Any
                // other name uses the broadcast code and totals_type "111". The city-name extra
                // must be present, because equals is called on it.
                if (intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString").equals("全国")) {
                    show_city.setTag(citycode);
                    totals_type = "";
                } else {
                    show_city.setTag(intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityCode"));
                    totals_type = "111";
                }
                // onRefresh does not show the loading view itself, so it is shown here before the
                // list is cleared and page 1 is reloaded.
                loading_view.setVisibility(View.VISIBLE);
                Log.e("yhm", "onReceive: show_city" + show_city.getText().toString());
                Log.e("yhm", "onReceive: show_city tag " + show_city.getTag().toString());
                Log.e("yhm", "onReceive: totals_type " + totals_type);
                // 重新获取数据
                onRefresh();

            }
        }

    }


    /**
     * Builds a new bottom dialog on each call. type 1 is theme, 2 is days and 3 is season, and
     * type selects which TextView's tag holds the wheel index.
     */
    private void showChooseDialog(final String[] data, final int type) {
        popChooseDialog = null;
        if (popChooseDialog == null) {
            popChooseDialog = new Dialog(Search_line_Activity.this, R.style.popFromBottomdialog);
            View contentView = LayoutInflater.from(Search_line_Activity.this).inflate(R.layout.dialog_wheelview, null);
            popChooseDialog.setContentView(contentView);
            Window dialogWindow = popChooseDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            // Dismissing the dialog with back or an outside tap still restores the arrow icons.
            popChooseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ShowOrHide(type);
                }
            });

            final TextView mTxttitle = (TextView) contentView.findViewById(R.id.title);
            mTxttitle.setText("选择分类");
            TextView mCancel = (TextView) contentView.findViewById(R.id.txt_cancel);
            TextView mOK = (TextView) contentView.findViewById(R.id.txt_confirm);
            // 设置滚轮的内容
            final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);
            final ArrayList<String> chooseitems = new ArrayList<String>();
            for (int i = 0; i < data.length; i++) {
                chooseitems.add(data[i]);
            }
            // The wheel uses an offset of 2, and onSelected subtracts the same 2, so the stored
            // tag is an index into data.
            wheelView.setOffset(2);// 偏移量
            wheelView.setItems(chooseitems);// 设置数据
            // Opens the wheel at the index stored in the tag, or at 0 ("全选") when no index has
            // been stored yet.
            switch (type) {
                case 1:
                    if (show_theme.getTag() != null) {
                        wheelView.setSeletion(Integer.valueOf(show_theme.getTag().toString()));
                    } else {
                        wheelView.setSeletion(0);
                    }
                    break;
                case 2:
                    if (show_days.getTag() != null) {
                        wheelView.setSeletion(Integer.valueOf(show_days.getTag().toString()));
                    } else {
                        wheelView.setSeletion(0);
                    }
                    break;
                case 3:
                    if (show_season.getTag() != null) {
                        wheelView.setSeletion(Integer.valueOf(show_season.getTag().toString()));
                    } else {
                        wheelView.setSeletion(0);
                    }
                    break;
            }

            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    Log.e("WLH", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                    mTxttitle.setText(item);
                    switch (type) {
                        case 1:
                            // The tag changes while scrolling, before confirm. A scroll followed
                            // by cancel therefore leaves the new index in place for the next
                            // opening of the dialog.
                            show_theme.setTag(selectedIndex - 2);
                            break;
                        case 2:
                            show_days.setTag(selectedIndex - 2);
                            break;
                        case 3:
                            show_season.setTag(selectedIndex - 2);
                            break;
                    }
                }
            });
            // 确定点击事件
            mOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowOrHide(type);
                    popChooseDialog.dismiss();

                    switch (type) {
                        case 1:
                            if (show_theme.getTag() != null) {
                                // Tag 1 gives "亲子" as Theme_text. Tag 0 gives "全选", which is shown
                                // in the row but sent as an empty theme.
                                Theme_text = data[Integer.valueOf(show_theme.getTag().toString())];
                                show_theme.setText(Theme_text);
                                if (Theme_text.equals("全选")) {
                                    Theme_text = "";
                                }
                            } else {
                                Theme_text = "";
                            }
                            break;
                        case 2:
                            if (show_days.getTag() != null) {
                                int t = Integer.valueOf(show_days.getTag().toString());
                                String m = data[t];
                                show_days.setText(m);
                                // The last entry "9天+" has no upper bound, so start_day becomes
                                // "9" and endday stays empty.
                                if (t == data.length - 1) {
                                    start_day = m.subSequence(0, 1).toString();
                                    endday = "";//到几天以上，那么终止天数为空，进行传参的条件
                                } else {
                                    start_day = m.subSequence(0, 1).toString();
                                    // For "3-5天", start_day is the first character "3" and endday
                                    // is the second-to-last character "5". Each bound is read as
                                    // exactly one character.
                                    endday = m.subSequence(m.length() - 2, m.length() - 1).toString();
                                }
                                // "全选" first passes through the range branch above, and then both
                                // bounds are cleared here.
                                if (m.equals("全选")) {
                                    start_day = "";
                                    endday = "";
                                }
                            } else {
                                start_day = "";
                                endday = "";
                            }
                            break;
                        case 3:
                            if (show_season.getTag() != null) {
                                // Handled the same way as the theme: index 0, "全选", is shown but
                                // sent as an empty season.
                                Season_text = data[Integer.valueOf(show_season.getTag().toString())];
                                show_season.setText(Season_text);
                                if (Season_text.equals("全选")) {
                                    Season_text = "";
                                }
                            } else {
                                Season_text = "";
                            }
                            break;
                    }
                    //请求数据,重新加载
                    showLoading();
                    mAdapter.clear();
                    pageIndex = 1;
                    loadDatas();
                }
            });
            // 取消事件
            mCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Cancel leaves the displayed values and query fields unchanged and only
                    // closes the dialog.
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
     * Restores the down arrow for the filter of the given type; any other type value changes
     * nothing.
     */
    private void ShowOrHide(int type) {
        switch (type) {
            case 1:
                findViewById(R.id.theme_up).setVisibility(View.GONE);
                findViewById(R.id.theme_down).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.day_up).setVisibility(View.GONE);
                findViewById(R.id.day_down).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.season_up).setVisibility(View.GONE);
                findViewById(R.id.season_down).setVisibility(View.VISIBLE);
                break;
        }
    }

    private String getUrl() {
        String Url = iDriveConst.SearchLine_Url;
        // Each value is appended as is, so an unset filter yields an empty parameter such as
        // "&route_sj=". show_city must carry a tag, or toString throws.
        Url = Url + "cur_city=" + show_city.getTag().toString()//搜线路
                + "&totals_type=" + totals_type
                + "&route_sj=" + Season_text
                + "&start_day=" + start_day
                + "&end_day=" + endday
                + "&rout_themes=" + Theme_text
                + "&pageIndex=" + pageIndex;
        Log.e("Tlan", "getUrl搜索线路的路径是: Url =" + Url);
        return Url;
    }

    private void loadDatas() {
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // Any error while parsing the JSON or building the entity falls through to the
                    // catch below.
                    JSONObject object = new JSONObject(response.toString());
                    SearchLineEntity entity = new SearchLineEntity(object);
                    // pagecount is refreshed on every page, and onLoadMore compares pageIndex
                    // against it.
                    pagecount = entity.getPage_count();
                    // New routes are appended to mDatas, so page 1 needs a preceding clear to
                    // avoid showing duplicates.
                    mDatas.addAll(entity.getLineDatas());
                    mAdapter.notifyDataSetChanged();
                    mRecyclerView.setPullLoadMoreCompleted();
                    // The empty view follows the adapter's item count after the append.
                    if (mAdapter.getItemCount() == 0) {//用于没有点到有路线的点
                        findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.empty).setVisibility(View.GONE);
                    }
                    hideLoading();
                } catch (Exception ex) {
                    // A parse failure is printed, then handled like a failed request.
                    ex.printStackTrace();
                    mRecyclerView.setPullLoadMoreCompleted();
                    hideLoading();
                    toast("获取数据失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failed request ends the pull and hides loading so that the list stays usable.
                // pageIndex keeps any increment already made by onLoadMore.
                mRecyclerView.setPullLoadMoreCompleted();
                hideLoading();
                toast("获取数据失败");
            }
        }, "");
    }

}

/*
 * Lists destination cities for one day of a trip as a paged RecyclerView inside the parent
 * picker's list tab. Broadcasts from the parent set province and city, clear the list and fetch
 * page 0 from getUrl. Each successful response appends that page's cities, advances pageindex and
 * stores the server's page count, and pull-to-load-more uses these to fetch the next page. Tapping
 * a row opens the destination detail. The add button records the city in the day's city list,
 * posts a TimeCityMessage on EventBus and rebinds so the row shows its added marker. The receiver
 * is unregistered in finish or onDestroy and then set to null, so only one of them unregisters it.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.constant.iDriveConst;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.bean.CityBean;
import com.pelbenix.izijia.mainfunction.bean.TimeCityMessage;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.view.PullLoadMoreRecyclerView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 行程定制时选择城市
 */
@ContentView(R.layout.activity_time_schedule_select_city_list_layout)
public class TimeScheduleSelectCityListActivity extends TRSFragmentActivity implements View.OnClickListener, PullLoadMoreRecyclerView.PullLoadMoreListener {
    @ViewInject(R.id.list_view)
    private PullLoadMoreRecyclerView recyclerView;

    private SelectCityAdapter mAdapter;

    private String url;

    /**
     * Page count reported by the last response; it starts at 1, so one load-more is allowed before
     * any response arrives.
     */
    private int pagecount = 1;
    /**
     * Zero-based index of the next page to request; it goes up only in onSuccess.
     */
    private int pageindex = 0;

    private List<CityBean.Datas> mList = new ArrayList<>();


    /**
     * Query defaults; a broadcast replaces them before any load, since onCreate fetches nothing
     * itself.
     */
    private String province = "北京";
    private String city = "";

    private Receive cityChangeReceiver;
    /**
     * Titles already chosen for this day, taken from the parent's "cityList" extra; it is used for
     * duplicate checks and the added marker.
     */
    private List<String> selectCity = new ArrayList<>();

    /**
     * Province names checked with String.contains to decide whether a search term is a province
     * rather than a city.
     */
    private String ProviceS = "北京,上海,天津,重庆,安徽,福建,甘肃,广东,广西,贵州,海南,河北,河南,黑龙江,湖北,湖南,吉林,江苏,江西,辽宁,内蒙古,宁夏,青海,山东,山西,陕西,四川,西藏,新疆,云南,浙江,香港,澳门";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        registerBroadcast();


        // Replaces the empty default list with the passed-in list, which the add button then adds
        // to.
        selectCity = getIntent().getStringArrayListExtra("cityList");
        mAdapter = new SelectCityAdapter(this);
        recyclerView.setFooterViewText("正在加载");
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnPullLoadMoreListener(this);
        // mList is empty here, so the list stays blank until a broadcast or a pull-to-refresh
        // calls loadDatas.
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onRefresh() {

        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        pageindex = 0;
        loadDatas(1);

        // Ends the pull indicator at once without waiting for the request; the callback calls it
        // again when the response arrives.
        recyclerView.setPullLoadMoreCompleted();

    }


    /**
     * loadMode is passed in, but the request and its handling do not read it.
     */
    private void loadDatas(final int loadMode) {

        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        Log.e("city", "loadDatas: getUrl() " + getUrl());
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object s) {

                Log.e("SelectCity", "onSuccess: s " + s.toString());
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                Gson gson = new Gson();

                CityBean cityBean = gson.fromJson(s.toString(), CityBean.class);


                L.m("onSuccess: CityBean  " + cityBean);


                // Advances only on success, so a failed page is requested again at the same index
                // on the next load-more.
                pageindex++;

                pagecount = cityBean.getPage_info().getPage_count();


                // Appends rather than replaces; callers that start over clear the adapter first.
                mAdapter.setData(cityBean.getDatas());
                mAdapter.notifyDataSetChanged();

                recyclerView.setPullLoadMoreCompleted();

            }


            @Override
            public void onFailure(String msg) {

                recyclerView.setPullLoadMoreCompleted();
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                toast("获取数据失败");

            }
        }, "");

    }


    @Override
    public void onLoadMore() {
        // Example: with page_count 3, the first load leaves pageindex at 1; load-more fetches
        // pages 1 and 2, and at 3 it shows 没有更多了.
        if (pageindex < pagecount) {

            loadDatas(2);

        } else {
            recyclerView.setPullLoadMoreCompleted();
            Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();

        }
    }


    private class SelectCityAdapter extends RecyclerView.Adapter<SelectCityViewHolder> {
        private List<CityBean.Datas> beans = new ArrayList<>();
        private Context mContext;

        public SelectCityAdapter(Context context) {
            mContext = context;

        }

        // 追加数据
        public void setData(List<CityBean.Datas> data) {
            beans.addAll(data);
        }

        public void clear() {
            beans.clear();
        }


        @Override
        public SelectCityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_schedule_select_city_layout, viewGroup, false);
            return new SelectCityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SelectCityViewHolder holder, int i) {
            // beans holds every page loaded so far, so position i indexes across pages.
            final CityBean.Datas bean = beans.get(i);

            ImageLoader.getInstance().displayImage(bean.getImage(), holder.imageBackground, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
            // heat must be a numeric string; Float.parseFloat throws on anything else.
            holder.ratingBar.setRating(Float.parseFloat(bean.getHeat()));
            holder.cityText.setText(bean.getTitle());
            holder.citySpot.setText(bean.getKeywords());


            holder.ll_con_citylist_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, MadeAroundDesDetailActivity.class);

                    intent.putExtra(MadeAroundDesDetailActivity.EXTRA_ACT_TYPE, 2);
                    intent.putExtra(MadeAroundDesDetailActivity.EXTRA_MY_TYPE, "2");
                    Log.e("LinesDetailUserUpload", "onCreate: 点了目的地 =2");
                    intent.putExtra(MadeAroundDesDetailActivity.EXTRA_LID, bean.getLid() + "");
                    // A static field on the image-text activity, set before the detail screen
                    // opens.
                    AroundDesImageTextActivity.EXTRA_ShareUrl = iDriveConst.Around_des_Share;

                    startActivity(intent);
                }
            });


            holder.addCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String city = holder.cityText.getText().toString();
                    // Duplicates are detected by the displayed title, the same text that is stored
                    // in selectCity.
                    if (selectCity.contains(city)) {
                        showHadAddCityDialog();
                    } else {
                        selectCity.add(holder.cityText.getText().toString());
                        EventBus.getDefault().post(new TimeCityMessage(0, city, getIntent().getIntExtra("day", 0)));

                        Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                        // Rebinds all rows so this row's hadAdd marker becomes visible.
                        notifyDataSetChanged();
                    }
                }
            });
            if (selectCity.contains(holder.cityText.getText().toString())) {
                holder.hadAdd.setVisibility(View.VISIBLE);
            } else {
                holder.hadAdd.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return beans.size();
        }

    }

    public class SelectCityViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageBackground;
        public TextView addCity;
        public TextView cityText;
        public TextView citySpot;
        public RatingBar ratingBar;
        public TextView hadAdd;
        public LinearLayout ll_con_citylist_item;

        public SelectCityViewHolder(View itemView) {
            super(itemView);
            imageBackground = (ImageView) itemView.findViewById(R.id.select_city_background_id);
            ratingBar = (RatingBar) itemView.findViewById(R.id.custom_rating_bar_id);
            addCity = (TextView) itemView.findViewById(R.id.add_city_id);
            cityText = (TextView) itemView.findViewById(R.id.city_text_id);
            citySpot = (TextView) itemView.findViewById(R.id.city_spot_text_id);
            hadAdd = (TextView) itemView.findViewById(R.id.had_add_city);
            ll_con_citylist_item = (LinearLayout) itemView.findViewById(R.id.ll_con_citylist_item);
        }
    }


    /**
     * Builds the destination query from the current province, city and zero-based pageindex.
     */
    public String getUrl() {
//访问后台数据
        return "http://data.destination-service.example/app/mobilesearch/getDestinationByLocation.do?province=" + encodeParam(province) + "&city=" + encodeParam(city) + "&pageIndex=" + pageindex;

    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding. UTF-8 is a charset
     * every Java platform must support, so the empty fallback is not reached.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }


    /**
     * Tells the user the city was already added; both buttons only dismiss the dialog.
     */
    private void showHadAddCityDialog() {
        final Dialog dialog = new Dialog(TimeScheduleSelectCityListActivity.this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(TimeScheduleSelectCityListActivity.this).inflate(R.layout.dialog_time_schedule_select_city_had_add_layout, null);
        TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        TextView mTxtCall = (TextView) view.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    private void registerBroadcast() {
        cityChangeReceiver = new Receive();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TimeScheduleSelectCityActivity.ActionName);
        filter.addAction(TimeScheduleSelectCityActivity.ActionName2);
        registerReceiver(cityChangeReceiver, filter);

    }


    @Override
    public void finish() {
        super.finish();
        // Nulling the field after unregistering stops onDestroy from unregistering a second time.
        if (cityChangeReceiver != null) {
            unregisterReceiver(cityChangeReceiver);
            cityChangeReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (cityChangeReceiver != null) {
            unregisterReceiver(cityChangeReceiver);
            cityChangeReceiver = null;
        }
        super.onDestroy();
    }


    private class Receive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A province change resets city and reloads from page 0 for the whole province.
            if (TimeScheduleSelectCityActivity.ActionName.equals(intent.getAction())) {
                // 省份变化后重新加载列表
                province = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
                city = "";
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                pageindex = 0;
                loadDatas(3);

            } else if (TimeScheduleSelectCityActivity.ActionName2.equals(intent.getAction())) {
                city = intent.getStringExtra("com.pelbenix.izijia.HomeFragment.CityChangeCityString");
                Log.e("loadDatas", "onReceive: "+ProviceS.toString().contains(city));
                // This is a substring test on the joined names. Example: 广东 becomes the province
                // with an empty city, while 杭州 keeps city and clears province. Partial text such
                // as 江 also counts as a province.
                if(ProviceS.contains(city)){
                    province=city;
                    city="";
                }else{
                    province="";
                }
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                pageindex = 0;
                loadDatas(3);
            }
        }
    }


}

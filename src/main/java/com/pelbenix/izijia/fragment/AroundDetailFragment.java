/*
 * Shows the detail of one trip day. The arguments give the line and trip ids, the day number and a
 * flag for the add buttons. A GET request built from those ids and the stored uid and token then
 * fills the spot list adapter with the day's view spots, food and hotel. A loading panel is shown
 * before the request and hidden when either callback returns. baseSpotBeens holds the names of
 * spots already added: callers seed it with setBaseSpotBeens, and OnAddAllSpot broadcasts one add
 * intent per spot whose name is not yet in it.
 */
package com.pelbenix.izijia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.entity.LinesDetailUploadEntity;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.view.DListView;
import com.pelbenix.izijia.yhm.activity.AroundDesDetailActivity.AroundDesActivity;
import com.froyo.commonjar.utils.SpUtil;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 名称：行程详情
 */
public class AroundDetailFragment extends Fragment {


    private TextView dayTitleTv, lineTitleTv, spotTv, hotelTv, foodTv, hotel_title_tv, hotel_address_tv, hotel_detail_tv;
    private ImageView hotel_image;
    private ScrollView mScrollView;
    private XAdapter mspotAdapter;
    private foodAdapter mfoodAdapter;
    private RelativeLayout loading_view;
    DListView spotListView;
    private String TAG = "AroundDetailFragment";
    private String LineTitleName = "";
    private String Url = "";
    private String lid = "";
    private String tripID = "";
    /**
     * Stays 0 until initDatas reads EXTRA_IF_SHOW_ADD from the arguments, so initViews first hands
     * the adapter 0 and initDatas then passes the real value.
     */
    private int if_show_add = 0;

    /**
     * Null until the first successful response. OnAddAllSpot only reads it inside its loop, and
     * that loop cannot run before baseSpotList is filled from this same entity.
     */
    private LinesDetailUploadEntity schedule_Entity = null;
    /**
     * Spot titles already added, matched by name rather than id. This same list object is given to
     * the adapter through setAddName.
     */
    public ArrayList<String> baseSpotBeens = new ArrayList<>();

    /**
     * Replaced, not appended, on each successful load with the entity's view spot list, so its
     * size equals the allNum sent with each broadcast.
     */
    private ArrayList<LinesDetailUploadEntity.ViewSpot> baseSpotList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before initDatas, because initDatas writes to the title views, the
        // adapter and the loading panel that initViews sets up.
        View v = inflater.inflate(R.layout.around_linedetail_fragment_layout, null, false);
        initViews(v);
        initDatas();
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Appends titles without clearing, so a second call keeps the earlier names and may store
     * duplicates; a null argument throws on size().
     */
    public void setBaseSpotBeens(ArrayList<BaseSpotBean> baseSpotBeens) {
        for (int i = 0; i < baseSpotBeens.size(); i++) {
            this.baseSpotBeens.add(baseSpotBeens.get(i).getTitle());
        }
    }

    /**
     * Before any load baseSpotList is empty and nothing happens. Afterwards, each spot whose name
     * is not yet recorded is turned into a BaseSpotBean, broadcast and recorded.
     */
    public void OnAddAllSpot() {
        L.m("OnAddAllSpot " + baseSpotList.size());
        for (int i = 0; i < baseSpotList.size(); i++) {
            LinesDetailUploadEntity.ViewSpot item = baseSpotList.get(i);
            if (!baseSpotBeens.contains(item.getName())) {
                BaseSpotBean baseSpotBean = new BaseSpotBean();
                baseSpotBean.setId(item.getId());
                baseSpotBean.setDesc(item.getDesc());
                baseSpotBean.setImage(item.getImagae());
                baseSpotBean.setLat(item.getGeo());
                baseSpotBean.setLng(item.getGeo());
                baseSpotBean.setTitle(item.getName());
                baseSpotBean.setType("1");
                // The detail page URL ends with the spot id followed by .html.
                baseSpotBean.setUrl("http://www.tripapp.example/kd/201503/t20150325_" + item.getId() + ".html");

                Intent intent = new Intent();
                intent.setAction("com.izj.add.schedule.line2");
                // allNum is the full spot count and index is the position in that full list, so
                // positions stay stable even when spots are skipped. For example, with 5 spots and
                // the second already added, broadcasts carry index 0, 2, 3, 4, each with allNum 5.
                intent.putExtra("allNum", schedule_Entity.getViewspot().size());
                intent.putExtra("index", i);
                intent.putExtra("BaseSpotBean", baseSpotBean);
                getActivity().sendBroadcast(intent);
                // Recorded after sending, so a later spot with the same name, or a repeated call,
                // is not broadcast again.
                baseSpotBeens.add(item.getName());

                L.m("XAdapter baseSpotBean.toString()  : " + baseSpotBean.toString());

            }
            // Runs on every pass, including skipped spots, so the adapter always holds the names
            // added so far.
            mspotAdapter.setAddName(baseSpotBeens);
            mspotAdapter.notifyDataSetChanged();
        }

    }

    private void initDatas() {
        // Without arguments lid and tripID stay empty strings, and the request still goes out with
        // empty lid and tripid values.
        Bundle bundle = getArguments();
        if (bundle != null) {
            lid = bundle.getString("lid");
            tripID = bundle.getString("tripID");
            lineTitleTv.setText(bundle.getString("linename"));
            // bundle.get accepts any stored type: a daynum of 3 shows "DAY3: ", and a missing key
            // shows "DAYnull: ".
            dayTitleTv.setText("DAY" + bundle.get("daynum") + ": ");
            if_show_add = bundle.getInt(AroundDesActivity.EXTRA_IF_SHOW_ADD, 0);
            mspotAdapter.setIf_show_add(if_show_add);
            Log.e("if_show_add", "AroundDetailFragment: if_show_add " + if_show_add);
        }
        showLoading();
        loadDatas();
    }

    public void showLoading() {
        loading_view.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading_view.setVisibility(View.GONE);
    }

    private void loadDatas() {
        // Both callbacks call hideLoading, so the panel clears after a parse error as well as
        // after a network failure; the failure path shows no message.
        OkHttpManager.get(getUrl(), new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object s) {

                try {
                    Log.e(TAG, "onSuccess: s " + s.toString());
                    // A non-JSON body, or any error while building the entity, falls into the
                    // catch below.
                    JSONObject object = new JSONObject(s.toString());

                    schedule_Entity = new LinesDetailUploadEntity(object);
                    Log.e(TAG, "onSuccess: getSpots " + schedule_Entity.getSpots().size());
                    mspotAdapter.setDatas(schedule_Entity.getViewspot(), schedule_Entity.getFood(), schedule_Entity.getHotel());
                    // Taken from the same entity just passed to setDatas, so OnAddAllSpot walks
                    // the spots the adapter shows.
                    baseSpotList = schedule_Entity.getViewspot();
                    mspotAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    // getActivity() returns null once the fragment is detached, so the toast is
                    // skipped when the response arrives late.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                }

                hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                hideLoading();
            }
        }, "");
    }

    /**
     * Rebuilds the URL on every call from the current lid and tripID and the uid and token in
     * SpUtil. For example, lid 12 and tripID 5 give
     * ...gettripdetail_new.do?lid=12&tripid=5&uid=<uid>&token=<converted token>.
     */
    public String getUrl() {
        SpUtil sp = new SpUtil(getActivity());
        String uid = sp.getStringValue("com.pelbenix.izijia.uid");
        String token = sp.getStringValue("com.pelbenix.izijia.auth");
        Url = "https://data.tripapp.example/app/mobilesearch/" + String.format("gettripdetail_new.do?lid=%s&tripid=", lid) + tripID + "&uid=" + uid + "&token=" + Utility.getUTF8XMLString(token);

        // the auth token is kept out of the logs
        String loggedUrl = Url.substring(0, Url.indexOf("&token=")) + "&token=***";
        // indexOf cannot return -1 here, because "&token=" is always appended when the URL is
        // built.
        Log.e(TAG, "getUrl: Url " + loggedUrl);
        L.m("getUrl : getUrl: Url " + loggedUrl);
        return Url;
    }

    private void initViews(View v) {
        loading_view = (RelativeLayout) v.findViewById(R.id.loading_view);
        dayTitleTv = (TextView) v.findViewById(R.id.day_title_tv);
        lineTitleTv = (TextView) v.findViewById(R.id.titile_tv);
        mScrollView = (ScrollView) v.findViewById(R.id.scrollView);
        spotListView = (DListView) v.findViewById(R.id.listview1);
        LinearLayoutManager m = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        spotListView.setLayoutManager(m);
        // The adapter starts with the default flag and the shared name list; initDatas later sets
        // the real flag.
        mspotAdapter = new XAdapter(getActivity());
        mspotAdapter.setIf_show_add(if_show_add);
        mspotAdapter.setAddName(baseSpotBeens);
        spotListView.setAdapter(mspotAdapter);
    }


}

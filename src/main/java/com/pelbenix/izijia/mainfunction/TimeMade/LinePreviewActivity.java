/*
 * Shows a route's day-by-day schedule under a collapsing header. init sets up the toolbar and
 * list, then loadData requests the route by the id extra through OkHttpManager. The success
 * callback stores the raw response in dataStr and posts an empty message to mHandler. mHandler
 * patches missing hotels and maps the JSON with Gson into LinePreviewBean. It then turns each day
 * into a TimeScheduleBean holding its spots and hotel, and hands the list to
 * TimeSchedulePreviewAdapter. linePreviewBean stays null until that handler has run, so the share
 * buttons check it first.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.adapter.AppBarStateChangeListener;
import com.pelbenix.izijia.mainfunction.adapter.TimeSchedulePreviewAdapter;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotHotel;
import com.pelbenix.izijia.mainfunction.bean.LinePreviewBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.AppManager;
import com.pelbenix.izijia.util.ShareUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.vo.UserVo;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：  路线详情
 */
@ContentView(R.layout.activity_line_preview_layout)
public class LinePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "LinePreviewActivity";

    @ViewInject(R.id.time_schedule_background_id)
    private ImageView time_schedule_background_id;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.line_share_id)
    private TextView shareIcon;

    @ViewInject(R.id.line_save_id)
    private TextView savaIcon;

    @ViewInject(R.id.appBarLayout)
    AppBarLayout appBarLayout;


    @ViewInject(R.id.toolbar)
    Toolbar toolbar;


    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @ViewInject(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @ViewInject(R.id.line_share_id1)
    private ImageView barShare;

    @ViewInject(R.id.line_save_id1)
    private ImageView barSave;

    @ViewInject(R.id.imv_back_icon1)
    private ImageView mBack1;

    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;

    /**
     * mToolbar1 is the bar shown while the header is expanded and mToolbar2 the one shown once it
     * is collapsed; the offset listener switches between them.
     */
    @ViewInject(R.id.top_bar_productdetail)
    private RelativeLayout mToolbar1;
    @ViewInject(R.id.top_bar_productdetail1)
    private RelativeLayout mToolbar2;

    private String title = "";
    private String id;
    private TimeSchedulePreviewAdapter adapter;
    /**
     * Day entries built by mHandler. Each handled response appends to this list, and the adapter
     * is given this same list instance.
     */
    private List<TimeScheduleBean> timeScheduleBeens = new ArrayList<TimeScheduleBean>();

    JSONArray array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        AppManager.getAppManager().addActivity(this);
        init();
    }

    private void init() {

        setSupportActionBar(toolbar);
        collapsingToolbar.setTitle(" ");
        // The adapter is created here but is attached to recyclerView only after data arrives in
        // mHandler.
        adapter = new TimeSchedulePreviewAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // If the id extra is missing, null is passed on and becomes the text null in the request
        // URL.
        id = getIntent().getStringExtra("id");
        loadData(id);

        mBack.setOnClickListener(this);
        mBack1.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        savaIcon.setOnClickListener(this);


        savaIcon.setVisibility(View.GONE); //隐藏保存

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    toolbar.setBackgroundResource(R.color.schedule_list_toolbar);


                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    //折叠状态
                    toolbar.setBackground(null);

                }

            }
        });


        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the header is fully expanded and moves toward minus
                // getTotalScrollRange() as it collapses, so the first two branches cover the two
                // ends.
                if (verticalOffset == 0) {

                    mToolbar1.setVisibility(View.VISIBLE);
                    mToolbar2.setVisibility(View.GONE);
                    toolbar.setBackgroundResource(R.color.schedule_list_toolbar);

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {


                    mToolbar1.setVisibility(View.GONE);
                    mToolbar2.setVisibility(View.VISIBLE);
                    toolbar.setBackground(null);

                } else {


                    // Between the two ends, the bars switch once the offset passes 255 pixels. For
                    // example, offset -100 gives 155 and keeps mToolbar1, while offset -300 gives
                    // -45 and shows mToolbar2, provided the scroll range is larger than 300.
                    int ret = 255 - Math.abs(verticalOffset);
                    if (ret < 0) {
                        Log.e("alpha", "" + ret);


                        mToolbar1.setVisibility(View.GONE);
                        mToolbar2.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundResource(R.color.schedule_list_toolbar);

                    } else {

                        mToolbar1.setVisibility(View.VISIBLE);
                        mToolbar2.setVisibility(View.GONE);
                        toolbar.setBackground(null);

                    }


                }

            }
        });

    }


    /**
     * Applies the alpha (0 to 255, as Drawable.setAlpha takes it) to the barSave and barShare
     * drawables; setToolbar2Alpha below acts on the same two views.
     */
    public void setToolbar1Alpha(int alpha) {

        barSave.getDrawable().setAlpha(alpha);
        barShare.getDrawable().setAlpha(alpha);

    }


    public void setToolbar2Alpha(int alpha) {

        barSave.getDrawable().setAlpha(alpha);
        barShare.getDrawable().setAlpha(alpha);

    }


    @Override
    public void onClick(View v) {
        // The only "1" in this template is the id segment, so the replace calls below produce the
        // route page; for example, id 42 yields .../mobileline/id/42.html.
        String url = "http://portal.travel.example/index.php?s=/route/line/mobileline/id/1.html";
        switch (v.getId()) {
            case R.id.imv_back_icon:
            case R.id.imv_back_icon1:
                finish();
                break;
            case R.id.line_share_id:
                // A tap before mHandler has parsed a response does nothing, because
                // linePreviewBean is still null.
                if (linePreviewBean == null) {
                    break;
                }

                ShareUtil.showShare4Line(this, id, "", linePreviewBean.getData().getBasicInfo().getName(),
                        linePreviewBean.getData().getBasicInfo().getImage(),
                        url.replace("1", linePreviewBean.getData().getId()), null);
                break;

            // The save button, hidden in init, makes the same share call as the share button.
            case R.id.line_save_id:
                if (linePreviewBean == null) {
                    break;
                }

                ShareUtil.showShare4Line(this, id, "", linePreviewBean.getData().getBasicInfo().getName(),
                        linePreviewBean.getData().getBasicInfo().getImage(),
                        url.replace("1", linePreviewBean.getData().getId()), null);
                break;
        }
    }

    LinePreviewBean linePreviewBean;
    /**
     * 解析数据
     */
    String dataStr = "";
    /**
     * This Handler is created as an activity field, so it uses the main thread's Looper and its
     * view updates run there. It reads dataStr, which the network callback writes just before
     * posting the message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Gson gson = new Gson();
            gson.toJson(dataStr);
            try {
                JSONObject jsonObject = new JSONObject(dataStr);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONArray dataArray = dataObject.getJSONArray("datas");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject tempJson = dataArray.getJSONObject(i);
                    // org.json's getString returns the text "null" for a JSON null and "[]" for an
                    // empty array, so both values mean the day has no hotel.
                    String hotel = tempJson.getString("hotel");
                    // 没有酒店时补一个空的酒店对象
                    if ("null".equals(hotel) || "[]".equals(hotel)) {
                        // The placeholder gives hotel an object shape for Gson. Its empty id makes
                        // the hotel check further down skip it, so such days get no hotel.
                        JSONObject hotelObject = new JSONObject();
                        hotelObject.put("id", "");
                        hotelObject.put("title", "");
                        hotelObject.put("desc", "");
                        hotelObject.put("image", "");
                        hotelObject.put("geo", "");
                        hotelObject.put("url", "");
                        dataArray.getJSONObject(i).put("hotel", hotelObject);
                        L.m("hotel : " + hotel);
                    }
                }

                dataObject.put("datas", dataArray);
                jsonObject.put("data", dataObject);
                // dataStr is replaced with the patched JSON so that Gson below sees the
                // placeholder hotels.
                dataStr = jsonObject.toString();

                dataStr = jsonObject.toString();

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response, or one without data.datas, ends handling here and leaves
                // the list and header image unchanged.
                return;
            }

            L.m("hotel dataStr: " + dataStr);

                linePreviewBean = gson.fromJson(dataStr, LinePreviewBean.class);
                List<LinePreviewBean.Datas> datas = linePreviewBean.getData().getDatas();

                ImageLoader.getInstance().displayImage(linePreviewBean.getData().getBasicInfo().getImage(),
                        time_schedule_background_id, iDriveApplication.buildDisplayOption(R.drawable.default_img_large));
                for (int i = 0; i < datas.size(); i++) {
                    TimeScheduleBean timeScheduleBean = new TimeScheduleBean();
                    LinePreviewBean.Datas datas1 = datas.get(i);
                    // Each day gets a fresh empty citys list, while the city text comes from the
                    // day's citys field.
                    ArrayList<String> citys = new ArrayList<String>();
                    timeScheduleBean.setCitys(citys);
                    timeScheduleBean.setCity(datas1.getCitys());//设置城市

                    timeScheduleBean.setTips(datas1.getRemark());//设置行程备注
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // dayTime is split at "T" and only the date part is parsed. Date.getMonth
                        // is zero-based, hence the +1, and getDay gives 0 for Sunday through 6 for
                        // Saturday. If parsing fails, the error is printed and the day keeps no
                        // date.
                        String[] d= datas1.getDayTime().split("T");
                        Date date =df.parse(d[0]);
                        timeScheduleBean.setDate(date.getMonth() + 1, date.getDate());
                        timeScheduleBean.setWeekDday(date.getDay());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    List<LinePreviewBean.Line> lines = datas1.getLine();
                    ArrayList<BaseSpotBean> baseSpotBeens = new ArrayList<>();
                    for (int j = 0; j < lines.size(); j++) {
                        LinePreviewBean.Line line = lines.get(j);
                        BaseSpotBean baseSpotBean = new BaseSpotBean();

                        baseSpotBean.setTitle(line.getTitle());
                        baseSpotBean.setDistance(line.getDistance());
                        baseSpotBean.setDuration(line.getDuration());
                        baseSpotBean.setType(line.getType());
                        baseSpotBean.setImage(line.getImage());
                        baseSpotBean.setUrl(line.getUrl());

                        baseSpotBean.setLng(line.getGeo());
                        baseSpotBean.setLat(line.getGeo());
                        baseSpotBean.setId(line.getId());


                        baseSpotBeens.add(baseSpotBean);

                    }

                    timeScheduleBean.setSpots(baseSpotBeens);

                    BaseSpotHotel baseSpotHotel = new BaseSpotHotel();
                    // Only a hotel with a non-empty id is attached, which skips the placeholders
                    // inserted above.
                    if(datas1.getHotel() != null &&!TextUtils.isEmpty(datas1.getHotel().getId())){
                        baseSpotHotel.setTitle(datas1.getHotel().getTitle());
                        baseSpotHotel.setImage(datas1.getHotel().getImage());
                        baseSpotHotel.setDesc(datas1.getHotel().getDesc());
                        baseSpotHotel.setId(datas1.getHotel().getId());
                        timeScheduleBean.setHotel(baseSpotHotel);
                    }


                    timeScheduleBeens.add(timeScheduleBean);
                }
                // The adapter is attached only now, then given the accumulated list and refreshed.
                recyclerView.setAdapter(adapter);
                adapter.setData(timeScheduleBeens);
                adapter.notifyDataSetChanged();

        }
    };

    /**
     * 访问服务接口，获取数据
     */
    private void loadData(String id) {

        // getUrl calls getAuth on the result of Util.getUserInfo, so a logged-in user is required
        // before loading.
        final String URL = getUrl(id);

        L.m("getUrl(type) id : " + id);
        // On success, the response text is stored in dataStr and message 0 is posted, leaving all
        // parsing and view work to mHandler. On failure nothing is posted, so the list stays
        // empty.
        OkHttpManager.get(URL, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                dataStr = response.toString();
                L.m("-------------解析数据成功   : " + dataStr);
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(String exception) {
            }
        }, "");


    }


    /**
     * 根据id获取行程详情请求URL
     * @return
     */
    private String getUrl(String id) {
        String URI = "";
        UserVo userVo = Util.getUserInfo();
        // The auth value passes through Utility.getUTF8XMLString before it is added as token, and
        // id is appended unchanged; for example, id 42 ends the URL with &id=42.
        URI = "https://portal.travel.example/index.php?s=/route/interface/getRouteInfoByCustomId" + "&token=" + Utility.getUTF8XMLString(userVo.getAuth())+ "&id=" + id;
        return URI;

    }

}

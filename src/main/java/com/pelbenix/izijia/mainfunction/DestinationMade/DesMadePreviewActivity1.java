/*
 * Shows a day-by-day preview of a route built from JSON passed in the launching intent, and lets
 * the user save or share that route by posting it to a server. init parses the "info" array of
 * spot records and the optional "tips" object, groups the spots by date into TimeScheduleBean
 * days, and hands them to a RecyclerView adapter. The resulting timeScheduleBeens list is the
 * shared state that postData later turns into the upload payload. Save asks for a route name and
 * posts with type 1; share uses a fixed name and posts with type 0. The server reply then decides
 * whether to open the share sheet or close the planning screens.
 */
package com.pelbenix.izijia.mainfunction.DestinationMade;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.iDriveApplication;
import com.pelbenix.izijia.ioc.L;
import com.pelbenix.izijia.ioc.ViewInjectUtils;
import com.pelbenix.izijia.ioc.annotation.ContentView;
import com.pelbenix.izijia.ioc.annotation.ViewInject;
import com.pelbenix.izijia.mainfunction.adapter.AppBarStateChangeListener;
import com.pelbenix.izijia.mainfunction.adapter.DesMadePreviewAdapter;
import com.pelbenix.izijia.mainfunction.bean.BaseSpotBean;
import com.pelbenix.izijia.mainfunction.bean.BasicInfo;
import com.pelbenix.izijia.mainfunction.bean.DesMadePreviewBean;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.HttpPostUtil;
import com.pelbenix.izijia.util.ShareUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_time_schedule_preview_layout_1)
public class DesMadePreviewActivity1 extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;  //返回
    @ViewInject(R.id.imv_back_icon1)
    private ImageView mBack1;
    @ViewInject(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * onClick handles the ids in pairs (imv_back_icon with imv_back_icon1, line_save_id with
     * line_save_id1, line_share_id with line_share_id1), so the control in either top bar triggers
     * the same action.
     */
    @ViewInject(R.id.line_save_id)
    private TextView savaIcon;
    @ViewInject(R.id.line_share_id)
    private TextView shareIcon;
    @ViewInject(R.id.line_save_id1)
    private ImageView barSave;
    @ViewInject(R.id.line_share_id1)
    private ImageView barShare;
    @ViewInject(R.id.time_schedule_background_id)
    private ImageView time_schedule_background_id;
    @ViewInject(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    /**
     * mToolbar1 and mToolbar2 are never visible together; the offset listener in init shows
     * exactly one of them depending on how far the app bar has scrolled.
     */
    @ViewInject(R.id.top_bar_productdetail)
    private RelativeLayout mToolbar1;
    @ViewInject(R.id.top_bar_productdetail1)
    private RelativeLayout mToolbar2;
    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Holds the parsed "info" array; it is only read inside init's parsing loop.
     */
    JSONArray array;
    private String TAG = "TimeSchedulePreviewActivity";
    private String title = "";
    /**
     * One entry per distinct date, filled once in init; postData reads its size, first and last
     * entries, and contents, so it must be built before any save or share.
     */
    private List<TimeScheduleBean> timeScheduleBeens = new ArrayList<>();
    /**
     * Raw per-spot records in the order they appear in the "info" array, each with its tip already
     * attached.
     */
    private List<DesMadePreviewBean> desMadePreviewBeanList = new ArrayList<>();
    private String backgroundUrl = "";
    private DesMadePreviewAdapter adapter;
    /**
     * Filled from the "id" field of a successful share reply and used to build the shared route
     * link.
     */
    private String shareId = "";
    /**
     * Keys are a date string concatenated with a week string, and values are tip text; this stays
     * an empty object when "tips" is missing or fails to parse, so every lookup then misses.
     */
    private JSONObject tipJson = new JSONObject();
    /**
     * Set by the save dialog or the share dialog just before postData, which reads it for the
     * payload name and the share title.
     */
    private String lineName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, because init dereferences the injected toolbar, RecyclerView and
        // icons.
        ViewInjectUtils.inject(this);
        // Adds this activity to ActivityUtil's shared allActivity list.
        ActivityUtil.allActivity.add(this);
        init();
    }

    private void init() {
        setSupportActionBar(toolbar);
        collapsingToolbar.setTitle(" ");
        adapter = new DesMadePreviewAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // A malformed info string makes JSONArray throw JSONException, which is caught after the
        // loop; beans parsed before a failing element are kept and later ones are skipped.
        String info = getIntent().getStringExtra("info");
        L.m("info : " + info);
        String tips = getIntent().getStringExtra("tips");
        backgroundUrl = getIntent().getStringExtra("background");
        ImageLoader.getInstance().displayImage(backgroundUrl, time_schedule_background_id,iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

        // Tips are optional; a parse failure only logs and leaves tipJson empty.
        if (!TextUtils.isEmpty(tips)) {
            try {
                tipJson = new JSONObject(tips);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Gson gson = new Gson();
        try {
            array = null;
            array = new JSONArray(info);
            for (int i = 0; i < array.length(); i++) {
                L.m(array.getJSONObject(i).toString());
                DesMadePreviewBean bean = gson.fromJson(array.getJSONObject(i).toString(), DesMadePreviewBean.class);
                String date = bean.getDate();

                // The tip key joins date and week with no separator. For example, a date "D" and
                // week "W" look up "DW", and a missing key stores an empty tip instead of leaving
                // TIPS unset.
                if (tipJson.has(date + bean.getWeek())) {
                    bean.setTIPS(tipJson.getString(date + bean.getWeek()));
                } else {
                    bean.setTIPS("");
                }
                L.m("bean 212121: " + bean.toString());
                desMadePreviewBeanList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Collects distinct dates in first-seen order; the contains check drops repeats, so spots
        // sharing a date become one day.
        ArrayList<String> dates = new ArrayList<>();
        for (int i = 0; i < desMadePreviewBeanList.size(); i++) {
            if (!dates.contains(desMadePreviewBeanList.get(i).getDate())) {
                dates.add(desMadePreviewBeanList.get(i).getDate());
            }
        }

        // Only index 0 is checked. When undated spots come first, their empty-date group moves to
        // the end: ["", "A", "B"] becomes ["A", "B", ""].
        if (dates.size() > 0 && TextUtils.isEmpty(dates.get(0))) {
            dates.remove(0);
            dates.add(dates.size(), "");
        }

        // Each pass over a date scans every spot bean, so building the days costs days × spots
        // comparisons.
        for (int i = 0; i < dates.size(); i++) {
            TimeScheduleBean bean = new TimeScheduleBean();
            bean.setDate(dates.get(i));
            ArrayList<BaseSpotBean> baseSpotBeens = new ArrayList<>();
            ArrayList<String> citys = new ArrayList<>();
            for (int j = 0; j < desMadePreviewBeanList.size(); j++) {
                // TextUtils.isEmpty treats null and "" alike, so the empty-date group collects
                // every spot whose date is null or empty. This branch sets no weekday.
                if (TextUtils.isEmpty(dates.get(i)) && TextUtils.isEmpty(desMadePreviewBeanList.get(j).getDate())) {
                    DesMadePreviewBean desMadePreviewBean = desMadePreviewBeanList.get(j);
                    BaseSpotBean baseSpotBean = new BaseSpotBean();
                    // Cities are de-duplicated in first-seen order. setCitys is given the same
                    // list object on every match, so the day ends up with all of its cities.
                    if (!citys.contains(desMadePreviewBean.getFocus_city())) {
                        citys.add(desMadePreviewBean.getFocus_city());
                    }
                    bean.setCitys(citys);
                    // Time and tips are overwritten on each matching spot, so a day keeps the
                    // values of its last matching spot.
                    bean.setTimeInMillis(desMadePreviewBean.getTime());
                    bean.setTips(desMadePreviewBeanList.get(j).getTIPS());
                    baseSpotBean.setTitle(desMadePreviewBean.getTITILE());
                    baseSpotBean.setId("" + desMadePreviewBean.getID());
                    baseSpotBean.setDesc(desMadePreviewBean.getDOCPUBURL());
                    // The whole GEO value goes into the lat field, and postData later sends it
                    // back as "geo".
                    baseSpotBean.setLat(desMadePreviewBean.getGEO());
                    baseSpotBean.setImage(desMadePreviewBean.getIMAGE());
                    baseSpotBean.setDuration(desMadePreviewBean.getDuration());
                    baseSpotBean.setDistance(desMadePreviewBean.getDistance());
                    baseSpotBean.setType(desMadePreviewBean.getTYPE());
                    baseSpotBean.setUrl(desMadePreviewBean.getUrl());

                    baseSpotBeens.add(baseSpotBean);
                } else if (!TextUtils.isEmpty(dates.get(i)) && dates.get(i).equals(desMadePreviewBeanList.get(j).getDate())) {
                    DesMadePreviewBean desMadePreviewBean = desMadePreviewBeanList.get(j);
                    BaseSpotBean baseSpotBean = new BaseSpotBean();
                    if(!citys.contains(desMadePreviewBean.getFocus_city())){
                        citys.add(desMadePreviewBean.getFocus_city());
                    }
                    bean.setCitys(citys);
                    bean.setTimeInMillis(desMadePreviewBean.getTime());
                    bean.setWeekDday(desMadePreviewBean.getWeek());
                    bean.setTips(desMadePreviewBeanList.get(j).getTIPS());
                    baseSpotBean.setTitle(desMadePreviewBean.getTITILE());
                    baseSpotBean.setId("" + desMadePreviewBean.getID());
                    baseSpotBean.setDesc(desMadePreviewBean.getDOCPUBURL());
                    baseSpotBean.setLat(desMadePreviewBean.getGEO());
                    baseSpotBean.setImage(desMadePreviewBean.getIMAGE());
                    baseSpotBean.setDuration(desMadePreviewBean.getDuration());
                    baseSpotBean.setDistance(desMadePreviewBean.getDistance());
                    baseSpotBean.setType(desMadePreviewBean.getTYPE());
                    baseSpotBean.setUrl(desMadePreviewBean.getUrl());

                    baseSpotBeens.add(baseSpotBean);
                }
            }
            // Each date in the list came from at least one bean, so every day is given the spots
            // gathered for it here.
            bean.setSpots(baseSpotBeens);
            timeScheduleBeens.add(bean);
        }

        recyclerView.setAdapter(adapter);
        // The adapter receives the list reference, and notifyDataSetChanged makes it bind the days
        // that were just built.
        adapter.setData(timeScheduleBeens);
        adapter.notifyDataSetChanged();
        order();
        mBack.setOnClickListener(this);
        mBack1.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        savaIcon.setOnClickListener(this);
        barSave.setOnClickListener(this);
        barShare.setOnClickListener(this);

        // AppBarStateChangeListener reports only EXPANDED or COLLAPSED states here. The offset
        // listener below also sets the same toolbar background on every offset change.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setBackgroundResource(R.color.schedule_list_toolbar);
                } else if (state == State.COLLAPSED) {
                    toolbar.setBackground(null);
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded. Offsets grow more negative as the bar
                // scrolls up and reach full collapse when their magnitude reaches
                // getTotalScrollRange.
                if (verticalOffset == 0) {
                    mToolbar1.setVisibility(View.VISIBLE);
                    mToolbar2.setVisibility(View.GONE);
                    toolbar.setBackgroundResource(R.color.schedule_list_toolbar);

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mToolbar1.setVisibility(View.GONE);
                    mToolbar2.setVisibility(View.VISIBLE);
                    toolbar.setBackground(null);
                } else {
                    // alpha is used only as a threshold, never applied to a view: more than 255 px
                    // of scroll switches to the second bar. For example, an offset of -100 gives
                    // 155, keeping mToolbar1 and clearing the background, while -300 on a range of
                    // 500 gives -45, showing mToolbar2 with the colored background.
                    int alpha = 255 - Math.abs(verticalOffset);
                    if (alpha < 0) {
                        Log.e("alpha", alpha + "");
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

    private void order() {
    }

    /**
     * Drawable.setAlpha takes 0 (transparent) to 255 (opaque) and is applied to the save and share
     * icons' drawables.
     */
    public void setToolbar1Alpha(int alpha){
        barSave.getDrawable().setAlpha(alpha);
        barShare.getDrawable().setAlpha(alpha);
    }
    public void setToolbar2Alpha(int alpha){
        barSave.getDrawable().setAlpha(alpha);
        barShare.getDrawable().setAlpha(alpha);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.imv_back_icon:
            case R.id.imv_back_icon1:
                finish();
                break;
            case R.id.line_share_id:
            case R.id.line_share_id1:
                showShareBeforeeDialog();
                break;
            case R.id.line_save_id:
            case R.id.line_save_id1:
                // Save goes through the name dialog, and its confirm button calls postData with
                // type 1.
                showEditNameDialog(1);
                break;
        }

    }

    /**
     * The cancel button and its divider are hidden, so the confirm button is the only in-dialog
     * control that closes it.
     */
    private void showEditNameDialog(int type) {
        final Dialog dialog = new Dialog(DesMadePreviewActivity1.this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(DesMadePreviewActivity1.this).inflate(R.layout.dialog_save_line_edit_name_layout, null);
        final EditText mTitleText = (EditText) view.findViewById(R.id.hotel_text_id);
        TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        View lineView = view.findViewById(R.id.line_id);
        lineView.setVisibility(View.GONE);
        mTxtCancel.setVisibility(View.GONE);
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
                // An empty name shows a toast and returns with the dialog still open. The check
                // does not trim, so whitespace-only names are accepted.
                if (mTitleText.getText().toString().isEmpty()) {
                    Toast.makeText(DesMadePreviewActivity1.this, "请输入线路名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // lineName must be set before postData, because postData reads the field rather
                // than taking the name as an argument.
                lineName = mTitleText.getText().toString();
                postData(1);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Share skips naming: confirming sets a fixed default route name and posts with type 0.
     */
    private void showShareBeforeeDialog() {
        final Dialog dialog = new Dialog(DesMadePreviewActivity1.this, R.style.popToCenterDialog);
        View view = LayoutInflater.from(DesMadePreviewActivity1.this).inflate(R.layout.line_share_before_layout, null);
        final EditText text = (EditText) view.findViewById(R.id.hotel_text_id);
        TextView mTxtCancel = (TextView) view.findViewById(R.id.cancel_text);
        View lineView = view.findViewById(R.id.line_id);
        lineView.setVisibility(View.GONE);
        mTxtCancel.setVisibility(View.GONE);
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
                lineName = "我的线路";
                postData(0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * The stored auth token is passed through Utility.getUTF8XMLString and appended as the token
     * query parameter of the save endpoint.
     */
    private String getUrl() {
        SpUtil sp = new SpUtil(this);
        return "https://member.example/index.php?s=/route/interface/saveRoteInfo&token="
                + Utility.getUTF8XMLString(sp.getStringValue("com.pelbenix.izijia.auth"));
    }

    /**
     * Builds one JSON document: "id" set to "0", a "basicInfo" summary, and a "datas" array with
     * one object per day, each holding its spots under "line". type is only read in the reply
     * callback, where 0 means share and 1 means save.
     */
    private void postData(final int type) {

        Log.e(TAG, "postData: n " + type);
        JSONObject dataJsonObject = new JSONObject();

        try {
            dataJsonObject.put("id", "0");
            //post——basicInfo
            BasicInfo basicInfo = new BasicInfo();
            basicInfo.setName(lineName);
            // The day count is the number of date groups, including the undated group when there
            // is one.
            basicInfo.setDay(timeScheduleBeens.size() + "");
            basicInfo.setType("1");
            basicInfo.setImage(backgroundUrl);
            String start = "";

            SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();

            // With no days, both start and end fall back to the current time. Formatting uses
            // SimpleDateFormat's default time zone, so the device zone decides the calendar day.
            if (timeScheduleBeens.size() > 0) {
                date.setTime(timeScheduleBeens.get(0).getTimeInMillis());
            } else {
                date.setTime(System.currentTimeMillis());
            }
            start = format3.format(date);

            basicInfo.setStartTime(start);
            if (timeScheduleBeens.size() > 0) {
                // The end date comes from the last group, which is the undated group whenever one
                // was moved to the end.
                date.setTime(timeScheduleBeens.get(timeScheduleBeens.size() - 1).getTimeInMillis());
            } else {
                date.setTime(System.currentTimeMillis());
            }
            start = format3.format(date);
            basicInfo.setEndTime(start);
            basicInfo.setEndSite("");
            basicInfo.setStatus("");
            basicInfo.setStartSite("");
            Gson gson = new Gson();
            String basicInfoStr = gson.toJson(basicInfo);
            // basicInfo is serialized with Gson and re-parsed, so it nests as a JSON object rather
            // than as a quoted string.
            dataJsonObject.put("basicInfo", new JSONObject(basicInfoStr));

            //post——datas
            JSONArray timeScheduleJsonArray = new JSONArray();
            for (int i = 0; i < timeScheduleBeens.size(); i++) {
                JSONObject scheduleJsonObject = new JSONObject();
                TimeScheduleBean bean = timeScheduleBeens.get(i);

                //citys
                ArrayList<String> citys = bean.getCitys();
                // With two or more cities only the first and last are kept, so ["A", "B", "C"]
                // sends "A->C". One city is sent as is, and with none both keys are omitted.
                if (citys.size() > 1) {
                    scheduleJsonObject.put("citys", citys.get(0) + "->" + citys.get(citys.size() - 1));
                    scheduleJsonObject.put("via_way", citys.get(0) + "->" + citys.get(citys.size() - 1));
                } else if (citys.size() > 0) {
                    scheduleJsonObject.put("citys", citys.get(0));
                    scheduleJsonObject.put("via_way", citys.get(0));
                }

                //day
                scheduleJsonObject.put("day", (i + 1));
                //remark
                scheduleJsonObject.put("remark", bean.getTips());
                //hotel
                JSONObject hotelJson = new JSONObject();

                // When a day has no hotel, an empty object is still sent under "hotel".
                if (bean.getHotel() != null) {
                    hotelJson.put("id", bean.getHotel().getId());
                    hotelJson.put("desc", bean.getHotel().getDesc());
                    hotelJson.put("title", bean.getHotel().getTitle());
                    hotelJson.put("geo", bean.getHotel().getLat());
                    hotelJson.put("image", bean.getHotel().getImage());
                }
                scheduleJsonObject.put("hotel", hotelJson);
                //daytime
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date2 = new Date();
                if (!TextUtils.isEmpty(timeScheduleBeens.get(i).getTimeInMillis() + "")) {
                    date2.setTime(timeScheduleBeens.get(i).getTimeInMillis());
                    String dayTime = format.format(date2);
                    scheduleJsonObject.put("dayTime", dayTime);
                } else {
                    scheduleJsonObject.put("dayTime", "");
                }
                //sort
                scheduleJsonObject.put("sort", 1);

                //post——line
                JSONArray lineArray = new JSONArray();
                for (int j = 0; j < bean.getSpots().size(); j++) {
                    JSONObject spotJson = new JSONObject();
                    spotJson.put("id", bean.getSpots().get(j).getId());
                    spotJson.put("heat", "");
                    // The url put here as empty is replaced further down, because JSONObject.put
                    // overwrites the earlier value for the same key.
                    spotJson.put("url", "");
                    spotJson.put("type", bean.getSpots().get(j).getType());
                    spotJson.put("title", bean.getSpots().get(j).getTitle());
                    spotJson.put("geo", bean.getSpots().get(j).getLat());
                    spotJson.put("image", bean.getSpots().get(j).getImage());
                    spotJson.put("is_show", "1");
                    String disStr = "";
                    try {
                        // Distance is treated as whole meters. Above 1000 it is shown in km with
                        // one decimal (2500 gives "2.5km"), so exactly 1000 stays "1000m". A
                        // non-integer value lands in the catch and is sent unchanged, and an empty
                        // value or the text "null" sends "".
                        if (!TextUtils.isEmpty(bean.getSpots().get(j).getDistance()) && !"null".equals(bean.getSpots().get(j).getDistance())) {
                            int dis = Integer.parseInt(bean.getSpots().get(j).getDistance());
                            if (dis > 1000) {
                                DecimalFormat df = new DecimalFormat("######0.0");
                                disStr = df.format((double) dis / 1000) + "km";
                            } else {
                                disStr = dis + "m";
                            }
                        }
                    } catch (Exception e) {
                        disStr = bean.getSpots().get(j).getDistance();
                    }

                    spotJson.put("distance", disStr);

                    String durStr = "";
                    try {
                        // Duration is treated as seconds and divided with integer division, which
                        // truncates. For example, 5400 gives 1 with the hour suffix, 3599 gives 59
                        // with the minute suffix, and unparseable text is sent raw.
                        if (!TextUtils.isEmpty(bean.getSpots().get(j).getDuration()) && !"null".equals(bean.getSpots().get(j).getDuration())) {
                            int duration = Integer.parseInt(bean.getSpots().get(j).getDuration());
                            if (duration >= 3600) {
                                durStr = duration / 3600 + "小时";
                            } else {
                                durStr = duration / 60 + "分钟";
                            }
                        }
                    } catch (Exception e) {
                        durStr = bean.getSpots().get(j).getDuration();
                    }

                    spotJson.put("duration", durStr);
                    spotJson.put("url", bean.getSpots().get(j).getUrl());


                    lineArray.put(spotJson);
                }
                scheduleJsonObject.put("line", lineArray);

                timeScheduleJsonArray.put(scheduleJsonObject);
            }
            dataJsonObject.put("datas", timeScheduleJsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        L.m("dataJsonObject.toString() : " + dataJsonObject.toString());
        try {
            // The whole document goes out as a single text parameter named "data".
            HttpPostUtil post = new HttpPostUtil(getUrl());
            post.addTextParameter("data", dataJsonObject.toString());

            post.setPostCallback(new HttpPostUtil.PostCallback() {
                @Override
                public void onProgressStart() {

                }

                @Override
                public void onProgressUpdate(Integer progress) {

                }

                @Override
                public void onProgressEnd(String result) {

                    try
                    {
                        String s = result;
                        Log.e(TAG, "onSuccess: s " + s);
                        JSONObject jsonObject = new JSONObject(s);

                        // A missing or non-numeric "code" throws into the catch below, so nothing
                        // is shown to the user; any nonzero code shows the server's "message".
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            Toast.makeText(DesMadePreviewActivity1.this, "已保存，请至我的线路查看", Toast.LENGTH_LONG).show();
                            // On share, the returned id is used to build the route page link
                            // passed to ShareUtil, with the route name as title and the background
                            // image.
                            if (type == 0) {
                                shareId = jsonObject.getString("id");
                                ShareUtil.showShare4Line(DesMadePreviewActivity1.this, "", "",
                                        lineName, backgroundUrl,
                                        "http://member.example/index.php?s=/route/line/mobileline/id/1.html".replace("1", shareId), lineName);
                            } else if (type == 1) {
                                // On save, this closes the other planning screens held in static
                                // activity fields, then this one, so the user leaves the whole
                                // route-building flow.
                                if (DesMadePreviewActivity.activity != null) {
                                    DesMadePreviewActivity.activity.finish();
                                }
                                if (DesMadeSearchActivity.activity != null) {
                                    DesMadeSearchActivity.activity.finish();
                                }
                                DestinationMadeActivity.activity.finish();
                                finish();
                            }

                        } else {
                            Toast.makeText(DesMadePreviewActivity1.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // Sends the request; the reply is handled only in the PostCallback set above, and any
            // exception while building or sending is logged.
            post.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
     */
    private static final long ONE_DAY_Mill = 24*60*60*1000;

}

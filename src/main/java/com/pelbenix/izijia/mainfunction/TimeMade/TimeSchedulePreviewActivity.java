/*
 * Shows a day-by-day travel schedule passed in through the launching intent, and lets the user
 * save it to a remote service, or save it and then share it. init reads the intent extras and
 * parses the JSON schedule into TimeScheduleBean objects held in timeScheduleBeens, which the list
 * adapter and postData both use. It also loads the background image and wires the collapsing app
 * bar, whose scroll offset switches between two header bars. The share and save buttons open
 * dialogs that set lineName and then call postData. postData builds one JSON payload from the
 * beans with derived dates, distances and durations, and posts it with the stored token. The
 * server reply decides whether a share sheet opens or this screen and the earlier planning screens
 * close.
 */
package com.pelbenix.izijia.mainfunction.TimeMade;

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
import com.pelbenix.izijia.mainfunction.adapter.TimeSchedulePreviewAdapter;
import com.pelbenix.izijia.mainfunction.bean.BasicInfo;
import com.pelbenix.izijia.mainfunction.bean.TimeScheduleBean;
import com.pelbenix.izijia.util.AppManager;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_time_schedule_preview_layout_1)
public class TimeSchedulePreviewActivity extends AppCompatActivity implements View.OnClickListener{

    private String TAG="TimeSchedulePreviewActivity";

    @ViewInject(R.id.imv_back_icon)
    private ImageView mBack;



    @ViewInject(R.id.line_save_id)
    private ImageView barSave;



    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.imv_back_icon1)
    private ImageView mBack1;

    @ViewInject(R.id.line_share_id1)
    private ImageView barShare;

    @ViewInject(R.id.line_save_id1)
    private ImageView lineSave;
    @ViewInject(R.id.line_share_id)
    private TextView shareIcon;
    @ViewInject(R.id.line_save_id)
    private TextView savaIcon;
    @ViewInject(R.id.line_share_id1)
    private ImageView lineShare;

    @ViewInject(R.id.top_bar_productdetail)
    private RelativeLayout mToolbar1;
    @ViewInject(R.id.top_bar_productdetail1)
    private RelativeLayout mToolbar2;
    JSONArray array;

    private String title = "";
    /**
     * One day in milliseconds (86,400,000). It is a long, so multiplying it by an int day index
     * gives long arithmetic.
     */
    private  static final long ONE_DAY_Mill=24*60*60*1000;

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @ViewInject(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @ViewInject(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    private TimeSchedulePreviewAdapter adapter;
    /**
     * Filled once in init from the intent JSON. The adapter displays it, and postData reads its
     * size for the day count and end date and walks it to build the payload.
     */
    private List<TimeScheduleBean> timeScheduleBeens=new ArrayList<>();

    @ViewInject(R.id.time_schedule_background_id)
    private ImageView time_schedule_background_id;

    /**
     * Comes from the intent. It is shown as the header image, sent as the route image, and passed
     * as the share image.
     */
    private String backgroundUrl = "";
    /**
     * Set by whichever dialog confirms, just before postData runs. The share path always uses a
     * fixed name, and the save path uses the typed name.
     */
    private String lineName = "";

    /**
     * Must be present in the intent: postData derives every date from it, and reads no null check.
     */
    private Calendar mStartDayx ;
    private Calendar mEndDay;
    private int mSumday ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // init reads the annotated view fields, so injection has to run before init.
        ViewInjectUtils.inject(this);
        ActivityUtil.allActivity.add(this);
        init();
    }


    private void init() {
        setSupportActionBar(toolbar);

        collapsingToolbar.setTitle(" ");
        adapter=new TimeSchedulePreviewAdapter(this);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Reads the extras "info" (JSON array text), "startDay" and "endDay" (serialized
        // Calendar), "sumday" (defaulting to -1) and "background".
        String info=getIntent().getStringExtra("info");
         mStartDayx = (Calendar) getIntent().getSerializableExtra("startDay");
        mEndDay = (Calendar) getIntent().getSerializableExtra("endDay");
        mSumday = getIntent().getIntExtra("sumday",-1);
        backgroundUrl = getIntent().getStringExtra("background");
        ImageLoader.getInstance().displayImage(backgroundUrl, time_schedule_background_id,
                iDriveApplication.buildDisplayOption(R.drawable.default_img_large));

        Gson gson = new Gson();
        try {
            array = null;
            array = new JSONArray(info);
            // Each array element is turned back into text and parsed by Gson into a
            // TimeScheduleBean. If a JSONException occurs, the loop stops and the beans parsed so
            // far are kept.
            for(int i = 0; i<array.length();i++){
                L.m(array.getJSONObject(i).toString());
                timeScheduleBeens.add(gson.fromJson(
                        array.getJSONObject(i).toString(), TimeScheduleBean.class));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is attached and given the list even when parsing failed, so an invalid
        // "info" shows an empty or partial list.
        recyclerView.setAdapter(adapter);
        adapter.setData(timeScheduleBeens);
        adapter.notifyDataSetChanged();
        mBack1.setOnClickListener(this);
        mBack.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        savaIcon.setOnClickListener(this);
        lineShare.setOnClickListener(this);
        lineSave.setOnClickListener(this);

        // Sets the toolbar colour when the bar reports it is fully expanded and removes the
        // background when it reports it is collapsed. The raw offset listener below also writes
        // the toolbar background.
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

                // An offset of 0 means fully expanded: the first header bar shows and the second
                // hides. An absolute offset that reaches getTotalScrollRange means fully collapsed
                // and the bars swap.
                if (verticalOffset == 0) {
                    mToolbar1.setVisibility(View.VISIBLE);
                    mToolbar2.setVisibility(View.GONE);
                    toolbar.setBackgroundResource(R.color.schedule_list_toolbar);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mToolbar1.setVisibility(View.GONE);
                    mToolbar2.setVisibility(View.VISIBLE);
                    toolbar.setBackground(null);

                }else {
                    // For partial scrolls, the first 255 pixels keep the first header. An offset
                    // of -100 gives alpha 155, which keeps mToolbar1 and clears the toolbar
                    // background. An offset of -300 gives -45, which shows mToolbar2 and applies
                    // the toolbar colour.
                    int alpha  = 255 - Math.abs(verticalOffset);
                    if(alpha <0){
                        Log.e("alpha",alpha+"");
                        mToolbar1.setVisibility(View.GONE);
                        mToolbar2.setVisibility(View.VISIBLE);
                        toolbar.setBackgroundResource(R.color.schedule_list_toolbar);
                    }else{
                        mToolbar1.setVisibility(View.VISIBLE);
                        mToolbar2.setVisibility(View.GONE);
                        toolbar.setBackground(null);
                    }

                }
            }
        });



        order();

    }

    private void order() {

    }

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
        // Each header bar has its own copy of the back, share and save buttons, so each case
        // accepts both ids.
        switch (v.getId()){
            case R.id.imv_back_icon:
            case R.id.imv_back_icon1:
                finish();
                break;
            case R.id.line_share_id:
            case R.id.line_share_id1:
                // Sharing first saves the route (postData type 0); the share sheet opens only
                // after the server returns an id.
                showShareBeforeeDialog();
                break;
            case R.id.line_save_id:
            case R.id.line_save_id1:
                //收藏线路
                showEditNameDialog(1);
                break;

        }
    }

    /**
     * Shows a confirm-only dialog: the cancel button and its divider are hidden, and confirming
     * saves the route under a fixed default name before sharing.
     */
    private void showShareBeforeeDialog() {
        final Dialog dialog = new Dialog(this, R.style.popToCenterDialog);
        View dView = LayoutInflater.from(this).inflate(
                R.layout.line_share_before_layout, null);
        final EditText mTitle = (EditText) dView
                .findViewById(R.id.hotel_text_id);
        TextView mTxtCancel = (TextView) dView.findViewById(R.id.cancel_text);
        final View lineView = dView
                .findViewById(R.id.line_id);
        // Hiding these leaves the confirm button as the only visible action, so the cancel
        // listener below is attached to a button the user cannot see.
        lineView.setVisibility(View.GONE);
        mTxtCancel.setVisibility(View.GONE);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mTxtCall = (TextView) dView.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lineName = "我的线路";
                postData(0);
                dialog.dismiss();
            }
        });
        dialog.setContentView(dView);
        dialog.show();
    }

    /**
     * Asks for a route name in a dialog. The dialog stays open while the field is empty, and
     * closes only after a non-empty name has been stored and postData started.
     */
    private void showEditNameDialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.popToCenterDialog);
        View dView = LayoutInflater.from(this).inflate(
                R.layout.dialog_save_line_edit_name_layout, null);
        final EditText mTitleText = (EditText) dView.findViewById(R.id.hotel_text_id);
        TextView mTxtCancel = (TextView) dView.findViewById(R.id.cancel_text);
        final View lineView = dView
                .findViewById(R.id.line_id);
        lineView.setVisibility(View.GONE);
        mTxtCancel.setVisibility(View.GONE);
        mTxtCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView mTxtCall = (TextView) dView.findViewById(R.id.sure_text);
        mTxtCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a fully empty field is rejected, so a name made of spaces passes and is
                // sent as typed.
                if (mTitleText.getText().toString().isEmpty()) {
                    Toast.makeText(TimeSchedulePreviewActivity.this, "请输入线路名称", Toast.LENGTH_SHORT).show();
                } else {
                    lineName  = mTitleText.getText().toString();
                    postData(1);
                    dialog.dismiss();
                }

            }
        });
        dialog.setContentView(dView);
        dialog.show();
    }


    /**
     * Builds the save endpoint on each call, adding the current login token from shared
     * preferences to the query string.
     */
    private String getUrl(){
        SpUtil sp = new SpUtil(this);
        // The token is read from shared preferences under "com.pelbenix.izijia.auth" and appended
        // as a query parameter.
        return "https://member.travelroutes.example/index.php?s=/route/interface/saveRoteInfo"+ "&token="+
                Utility.getUTF8XMLString(sp.getStringValue("com.pelbenix.izijia.auth"));
    }

    /**
     * Serialises the whole schedule and posts it as the single text parameter "data". type 0 means
     * share after saving, and type 1 means close the planning flow after saving. The reply is
     * handled asynchronously in the callback.
     */
    private void postData(final int type){
        JSONObject dataJsonObject = new JSONObject();
        try {
            // An id of "0" is sent for every save, so each call posts the route as a new entry.
            dataJsonObject.put("id","0");
            BasicInfo basicInfo = new BasicInfo();
            basicInfo.setName(lineName);
            // The day count is the number of parsed beans, not the "sumday" extra.
            basicInfo.setDay(timeScheduleBeens.size()+"");
            basicInfo.setType("1");
            basicInfo.setImage(backgroundUrl);

            SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            date.setTime(mStartDayx.getTimeInMillis());
            String start = format3.format(date);
            basicInfo.setStartTime(start);
            // The end date is the start plus (days - 1) whole days: a 3-day schedule ends two days
            // after the start date, and a 1-day schedule starts and ends on the same date.
            date.setTime(mStartDayx.getTimeInMillis() + (timeScheduleBeens.size()-1)*ONE_DAY_Mill);
            basicInfo.setEndTime(format3.format(date));

            basicInfo.setEndSite("");
            basicInfo.setStatus("");
            basicInfo.setStartSite("");

            Gson gson = new Gson();
            String basicInfoStr = gson.toJson(basicInfo);
            // The Gson output is re-parsed into a JSONObject so basicInfo is nested as an object
            // rather than as an escaped string.
            dataJsonObject.put("basicInfo",new JSONObject(basicInfoStr));
            JSONArray timeScheduleJsonArray = new JSONArray();
            for(int i = 0;i<timeScheduleBeens.size();i++){
                JSONObject scheduleJsonObject = new JSONObject();
                TimeScheduleBean bean = timeScheduleBeens.get(i);
                ArrayList<String> citys = bean.getCitys();
                // For more than one city, only the first and last are joined: [A, B, C] becomes
                // "A->C". A single city is sent as it is. An empty list leaves out both "citys"
                // and "via_way".
                if (citys.size()>1) {
                    scheduleJsonObject.put("citys", citys.get(0) + "->" + citys.get(citys.size() - 1));
                    scheduleJsonObject.put("via_way",citys.get(0) + "->" + citys.get(citys.size() - 1));
                }else if(citys.size()>0) {
                    scheduleJsonObject.put("citys", citys.get(0));
                    scheduleJsonObject.put("via_way", citys.get(0));
                }


                // Days are numbered from 1, while dayTime is the start date plus i days, so day 1
                // carries the start date itself.
                scheduleJsonObject.put("day",i+1);
                scheduleJsonObject.put("remark",bean.getTips());
                JSONObject hotelJson = new JSONObject();
                // A day without a hotel still sends "hotel" as an empty object. The hotel's getLat
                // value is what fills "geo".
                if(bean.getHotel() != null) {
                    hotelJson.put("id", bean.getHotel().getId());
                    hotelJson.put("desc", bean.getHotel().getDesc());
                    hotelJson.put("title",bean.getHotel().getTitle());
                    hotelJson.put("geo",bean.getHotel().getLat());
                    hotelJson.put("image",bean.getHotel().getImage());
                }
                scheduleJsonObject.put("hotel",hotelJson);



                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date date1 = new Date();
                date1.setTime(mStartDayx.getTimeInMillis() + i * ONE_DAY_Mill);
                String dayTime = format.format(date1);
                scheduleJsonObject.put("dayTime",dayTime);
                scheduleJsonObject.put("sort",1);

                JSONArray lineArray = new JSONArray();
                // One JSON object per spot, in list order. getSpots must not be null for any day.
                for(int j = 0 ;j<bean.getSpots().size();j++){
                    JSONObject spotJson = new JSONObject();
                    spotJson.put("id",bean.getSpots().get(j).getId());
                    spotJson.put("heat","");
                    spotJson.put("url","");
                    spotJson.put("type",bean.getSpots().get(j).getType());
                    spotJson.put("title",bean.getSpots().get(j).getTitle());
                    Log.e(TAG, "postData: bean.getSpots().get(j).getType() " + bean.getSpots().get(j).getType() );
                    spotJson.put("geo",bean.getSpots().get(j).getLat());
                    spotJson.put("image",bean.getSpots().get(j).getImage());
                    spotJson.put("is_show","1");

                    String disStr = "";
                    try{
                        // Empty or literal "null" distances send "". Over 1000 metres switches to
                        // kilometres with one decimal: "1500" becomes "1.5km". "1000" stays
                        // "1000m" because the test is strict. Text that is not a number is caught
                        // and sent unchanged.
                        if (!TextUtils.isEmpty(bean.getSpots().get(j).getDistance())
                                && !"null".equals(bean.getSpots().get(j).getDistance())) {
                            int dis = Integer.parseInt(bean.getSpots().get(j).getDistance());
                            if (dis > 1000) {
                                DecimalFormat df = new DecimalFormat("######0.0");
                                disStr = df.format(dis/1000.0) + "km";
                            } else {
                                disStr = dis + "m";
                            }
                        }
                    }catch (Exception e){
                        disStr = bean.getSpots().get(j).getDistance();
                    }
                    spotJson.put("distance",disStr);

                    String durStr = "";
                    try{
                        // Durations are seconds. At or above 3600 they become whole hours ("5400"
                        // becomes "1小时", truncated); below that they become whole minutes ("1800"
                        // becomes "30分钟", and "59" becomes "0分钟"). Text that is not a number is
                        // sent unchanged.
                        if (!TextUtils.isEmpty(bean.getSpots().get(j).getDuration())
                                && !"null".equals(bean.getSpots().get(j).getDuration())) {
                            int duration = Integer.parseInt(bean.getSpots().get(j).getDuration());
                            if (duration >= 3600) {
                                durStr = duration / 3600 + "小时" ;
                            } else
                                durStr = duration / 60 + "分钟";
                        }
                    }catch (Exception e){
                        durStr = bean.getSpots().get(j).getDuration();
                    }

                    spotJson.put("duration",durStr);
                    // Replaces the empty "url" placed earlier, because put on an existing key
                    // overwrites it.
                    spotJson.put("url",bean.getSpots().get(j).getUrl());

                    lineArray.put(spotJson);
                }

                scheduleJsonObject.put("line",lineArray);
                timeScheduleJsonArray.put(scheduleJsonObject);

            }
            dataJsonObject.put("datas",timeScheduleJsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            HttpPostUtil post = new HttpPostUtil(getUrl());
            L.m("dataJsonObject.toString() : "+ dataJsonObject.toString());
            post.addTextParameter("data", dataJsonObject.toString());
            post.setPostCallback(new HttpPostUtil.PostCallback() {
                @Override
                public void onProgressStart() {

                }

                @Override
                public void onProgressUpdate(Integer i) {

                }

                @Override
                public void onProgressEnd(String result) {
                    // Once code 0 has been seen, saved stays true. A later exception (for example
                    // a missing "id") then skips the failure toast, since the success toast was
                    // already shown.
                    boolean saved = false;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing or non-integer "code", or a reply that is not JSON, goes to
                        // the catch and shows the generic failure toast.
                        if(jsonObject.getInt("code") == 0) {
                            saved = true;
                            Toast.makeText(TimeSchedulePreviewActivity.this,
                                    "已保存，请至我的线路查看", Toast.LENGTH_LONG).show();
                            if (type == 0) {
                                // The share link is made by substituting the returned route id
                                // into a fixed page address, and is shared along with the route
                                // name and background image.
                                String shareId = jsonObject.getString("id");
                                title = lineName;
                                ShareUtil.showShare4Line(TimeSchedulePreviewActivity.this,
                                        "", "", title, backgroundUrl,
                                        "http://member.travelroutes.example/index.php?s=/route/line/mobileline/id/1.html"
                                                .replace("1", shareId), title);
                            } else
                            if (type == 1) {
                                // Closes the earlier planning screens through their static
                                // activity fields and then this one, so the user returns to where
                                // the flow began.
                                TimeScheduleListActivity.activity.finish();
                                TimeMadeFirstActivity.activity.finish();
                                TimeChooseActivity.activity.finish();
                                finish();
                            }
                        }else {
                            // A non-zero code shows the server's "message" text; reading that
                            // field can itself throw, which leads to the generic failure toast.
                            Toast.makeText(TimeSchedulePreviewActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!saved) {
                            Toast.makeText(TimeSchedulePreviewActivity.this, "保存失败，请稍后重试", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Errors while creating or starting the request are only logged, with no message to
            // the user.
            post.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

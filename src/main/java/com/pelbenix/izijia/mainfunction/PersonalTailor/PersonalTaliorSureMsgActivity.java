/*
 * Shows a read-only summary of a custom trip request that arrives as a serialized
 * PersonalTailorEntity in the launching Intent, and posts it to the server when the submit label
 * is tapped. onCreate builds the views first and only then fills them, because initDatas writes
 * into the line views that initViews looks up. The upload reports its result through a callback:
 * success sends message 767 to the handler, which opens a blocking dialog whose button closes this
 * screen and any earlier order screens still held in static fields.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.util.HttpPostUtil;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.view.PersonalTaliorSureLineView;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.app.TRSFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PersonalTaliorSureMsgActivity extends TRSFragmentActivity {
    private Context mContent;
    private View loadingview;
    private PersonalTaliorSureLineView start_date, des_city, start_city, go_daynum, phone_num, kmoney_num, car_type,
            play_pef, play_budget, other_msg;

    private TextView title_tv, other_content;
    private TextView summit_tv;
    private PersonalTailorEntity entity;
    /**
     * Sent to the server as the "id" parameter; the "0" default is replaced in initDatas by
     * whatever the Intent carries under EXTRA_STATUS.
     */
    private String status="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_talior_sure_msg);

        // Registers this screen in the shared ActivityUtil list so code holding that list can
        // reach it.
        ActivityUtil.allActivity.add(PersonalTaliorSureMsgActivity.this);
        mContent = PersonalTaliorSureMsgActivity.this;
        initViews();
        initDatas();
    }

    /**
     * Closes only this screen; the earlier form screens stay on the back stack so the user can
     * edit and return.
     */
    public void GoBackClick(View v) {
        this.finish();
    }

    private void initViews() {
        title_tv = (TextView) findViewById(R.id.person_title_tv);
        summit_tv = (TextView) findViewById(R.id.person_next_tv);
        title_tv.setText("确认信息");
        summit_tv.setText("提交");
        // The listener reads the entity field when tapped, so it sends whatever initDatas loaded,
        // not a value captured here.
        summit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upLoadData(entity);
            }
        });


        other_content = (TextView) findViewById(R.id.other_msg_content);
        loadingview = findViewById(R.id.loading_view);
        //相当于引用 activity_personal_talior_sure_msg的控件
        start_date = (PersonalTaliorSureLineView) findViewById(R.id.start_date);
        start_date.setTitleContent("出发日期");
        des_city = (PersonalTaliorSureLineView) findViewById(R.id.des_city);
        des_city.setTitleContent("目的地");
        start_city = (PersonalTaliorSureLineView) findViewById(R.id.start_city);
        start_city.setTitleContent("出发城市");
        go_daynum = (PersonalTaliorSureLineView) findViewById(R.id.go_daynum);
        go_daynum.setTitleContent("出行天数");
        phone_num = (PersonalTaliorSureLineView) findViewById(R.id.phone_num);
        phone_num.setTitleContent("手机号码");
        kmoney_num = (PersonalTaliorSureLineView) findViewById(R.id.kmoney_num);
        kmoney_num.setTitleContent("悬赏金币");
        car_type = (PersonalTaliorSureLineView) findViewById(R.id.car_type);
        car_type.setTitleContent("车辆类型");
        play_pef = (PersonalTaliorSureLineView) findViewById(R.id.play_pef);
        play_pef.setTitleContent("游玩偏好");
        play_budget = (PersonalTaliorSureLineView) findViewById(R.id.play_budget);
        play_budget.setTitleContent("游玩预算");
        other_msg = (PersonalTaliorSureLineView) findViewById(R.id.other_msg);
        other_msg.setTitleContent("其他要求");
    }

    /**
     * Reads both extras and copies each entity field into its row; optional fields that are empty
     * show the placeholder "无" instead of a blank row.
     */
    private void initDatas() {
        entity = (PersonalTailorEntity) getIntent().getSerializableExtra(PersonalFirstActivity.EXTRA_ENTITY);
        status = getIntent().getStringExtra(PersonalFirstActivity.EXTRA_STATUS);
        start_city.setContent(entity.getStartCity());
        des_city.setContent(entity.getDesCity());
        start_date.setContent(entity.getStartDate());
        go_daynum.setContent(entity.getTourDayNum());
        phone_num.setContent(entity.getPhoneNum());
        kmoney_num.setContent(entity.getKmoney());

        if(entity.getCarType().isEmpty()){
            car_type.setContent("无");
        }else{
            car_type.setContent(entity.getCarType());
        }

        if(entity.getPlayBudget().isEmpty()){
            play_budget.setContent("无");
        }else{
            play_budget.setContent(entity.getPlayBudget());
        }
        if(entity.getPlayPref().isEmpty()){
            play_pef.setContent("无");
        }else{
            play_pef.setContent(entity.getPlayPref());
        }

        // The free-text remark goes to the separate other_content TextView rather than the
        // other_msg row, whose title was set in initViews.
        if(entity.getOtherTips().isEmpty()){
            other_content.setText("无");
        }else{
            other_content.setText(entity.getOtherTips());
        }
    }

    /**
     * Created during construction on the main thread, so messages posted from the upload callback
     * are handled there, where the dialog can be built.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The order is saved whether or not the screen is still there; a screen the user has
            // left shows no dialog.
            if (msg.what == 767 && !isFinishing()) {
                showMsgDig("提交成功", "订单已提交，可前往\n“我的”—“我的订单”随时查看进度", "前往查看");
            }
        }
    };

    /**
     * The dialog cannot be cancelled with back or an outside tap, so the button is the only way
     * out, and pressing it ends the whole order flow.
     */
    private void showMsgDig(String title, String msg, String sureMsg) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContent).inflate(R.layout.dialog_showmsg, null);
        final Dialog dialog = new AlertDialog.Builder(mContent).create();
        dialog.setCancelable(false);
        dialog.show();
        // The custom layout is installed after show() so that it replaces the AlertDialog's
        // default content instead of being overwritten when the dialog first creates its views.
        dialog.getWindow().setContentView(layout);
        TextView dialog_msg_title = (TextView) layout.findViewById(R.id.dialog_msg_title);
        dialog_msg_title.setText(title);
        TextView dialog_msg = (TextView) layout.findViewById(R.id.dialog_msg);
        dialog_msg.setText(msg);
        TextView dialog_cancel = (TextView) layout.findViewById(R.id.dialog_cancel);
        dialog_cancel.setText(sureMsg);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PersonalTaliorSureMsgActivity.this.finish();

                // Each earlier screen is checked for null because the user may have reached this
                // one without opening it.
                if(PersonalFirstActivity.activity!=null)
                    PersonalFirstActivity.activity.finish();  //订单提交结束第一个界面 再finish第二个界面
                if(PersonalSecondActivit.activity!=null)
                    PersonalSecondActivit.activity.finish();
                if(PersonalOrderDetailActivity.activity!=null)
                    PersonalOrderDetailActivity.activity.finish();


            }

        });
    }

    /**
     * Builds a multipart-style POST from the entity, with the stored auth token appended to the
     * URL, and runs it; the callback shows the loading view at start and hides it when the result
     * arrives.
     */
    private void upLoadData(PersonalTailorEntity entity) {

        String auth=new SpUtil(this).getStringValue("com.pelbenix.izijia.auth");

        try {
            String baseUrl = "https://member.travel-service.example/index.php?s=/route/interface/editCustomRecord4Android&token=";
            // The token from shared preferences is passed through Utility.getUTF8XMLString before
            // being appended after "token=".
            String url = baseUrl + Utility.getUTF8XMLString(auth);

            final HttpPostUtil post = new HttpPostUtil(url);
            // the token is left out of the log
            Log.e("yhm", "upLoadData:url  "+baseUrl );
            post.addTextParameter("id", status);
            Log.e("yhm", "upLoadData: status "+status );
            // The server receives dashes, so a date shown as yyyy/MM/dd is sent as yyyy-MM-dd.
            post.addTextParameter("start_time", entity.getStartDate().replace("/", "-"));
            post.addTextParameter("starting_address", entity.getStartCity());
            post.addTextParameter("destination_address", entity.getDesCity());
            post.addTextParameter("car_type", entity.getCarType());
            // Preferences are joined with "/" on screen and sent comma-separated, so "A/B" becomes
            // "A,B".
            post.addTextParameter("play_preferences", entity.getPlayPref().replace("/", ","));
            post.addTextParameter("budget", entity.getPlayBudget());
            post.addTextParameter("reward", entity.getKmoney());
            post.addTextParameter("mobile", entity.getPhoneNum());
            post.addTextParameter("days", entity.getTourDayNum());
            post.addTextParameter("remark", entity.getOtherTips());
            post.setPostCallback(new HttpPostUtil.PostCallback() {
                @Override
                public void onProgressStart() {
                    loadingview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgressUpdate(Integer progress) {

                }

                @Override
                public void onProgressEnd(String jsonResult) {
                    try {
                        // A response that is not JSON, or lacks "code" or "message", throws here
                        // and ends in the catch branch with the network-failure toast.
                        JSONObject temObj = new JSONObject(jsonResult);
                        loadingview.setVisibility(View.GONE);
                        // A code of 0 means the record was saved; any other code shows the code,
                        // the server message and the raw response together.
                        if (temObj.getInt("code") == 0) {
                            Toast.makeText(mContent, "上传成功", Toast.LENGTH_LONG).show();
                            handler.sendEmptyMessage(767);
                        } else {
                            Toast.makeText(mContent, temObj.getInt("code") + temObj.getString("message") + jsonResult, Toast.LENGTH_LONG).show();
                            Log.e("yhm", "onProgressEnd: "+temObj.getString("message")+jsonResult );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadingview.setVisibility(View.GONE);
                        Toast.makeText(mContent, "提交失败，请检查网络后重试", Toast.LENGTH_LONG).show();
                    }
                }
            });
            post.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds a single key/value pair, placed in its map by the constructor.
     */
    private class entityM {
        private Map data  = new HashMap();
        public entityM(String searchString, String s) {
            data.put(searchString, s);
        }
    }
}

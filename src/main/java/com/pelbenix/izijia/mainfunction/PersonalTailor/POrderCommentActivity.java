/*
 * Posts a rating and review for one order. The three star widgets and the text box are read and
 * sent as query parameters in one GET request, together with a stored auth token and the order id
 * from the launching intent. The screen closes on success. A loading view is shown while the
 * request runs and hidden again on every callback path. On success the order detail screen is
 * closed as well, if its static reference is still set.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONObject;

import java.net.URLEncoder;

public class POrderCommentActivity extends TRSFragmentActivity{
    private RatingImageView riv_1;
    private RatingImageView riv_2;
    private RatingImageView riv_3;
    private int commText1;
    private int commText2;
    private int commText3;
    private TextView commit_tv;
    private EditText editText;
    /**
     * initData replaces this with the "order_id" extra; if that extra is missing it becomes null,
     * and string concatenation sends it as the text "null".
     */
    private String order_id = "";
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_porder_comment);
        ActivityUtil.allActivity.add(this);
        mContext = this;
        initView();
        initData();
    }


    private void initView() {


         riv_1 = (RatingImageView) findViewById(R.id.iv_star_1);
         riv_2 = (RatingImageView) findViewById(R.id.iv_star_2);
         riv_3 = (RatingImageView)findViewById(R.id.iv_star_3);
         editText = (EditText) findViewById(R.id.text_ed);
         commit_tv = (TextView) findViewById(R.id.person_next_tv);
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                submit();
            }
        });

    }

    private void initData() {

        if(getIntent()!=null){
            order_id = getIntent().getStringExtra("order_id");
        }
    }

    public void GoBackClick(View v){

        this.finish();
    }


    private void submit() {


        // An empty review stops here with a prompt, so star ratings alone cannot be submitted.
        if(editText.getText().toString().isEmpty()){

            Toast.makeText(mContext, "请您做出评价后再发布", Toast.LENGTH_SHORT).show();

        }else{


            SpUtil sp = new SpUtil(POrderCommentActivity.this);
            // The token is read from shared preferences under this key and passed through
            // Utility.getUTF8XMLString before it goes into the URL.
            String auth = sp.getStringValue("com.pelbenix.izijia.auth");
            Log.e("yhm", "upLoadData: auth present " + (auth != null && !auth.isEmpty()));

            // URLEncoder.encode declares UnsupportedEncodingException, which is why the request is
            // built inside this try.
            try {
                findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                // Only the review text is URL-encoded; the star counts go in unchanged from each
                // RatingImageView's getStarNum.
                OkHttpManager.get("https://member.example/index.php?s=/route/interface/commentCustom4Android&token="
                        +Utility.getUTF8XMLString(auth)+"&order_id="+order_id+"&serve_star="+riv_1.getStarNum()+"&scenery_star="+ riv_2.getStarNum() +"&colligate_star="+ riv_3.getStarNum() +"&content="+URLEncoder.encode(editText.getText().toString(), "UTF-8"), new OkHttpManager.ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            Log.e("yhm", "onProgressEnd: s "+response.toString() );

                            // The loader is hidden before the code check, so both the success
                            // branch and the error branch leave it off.
                            findViewById(R.id.loading_view).setVisibility(View.GONE);
                            // A code of 0 counts as success; any other code is shown with its
                            // message appended directly, e.g. code 3 with message "x" displays
                            // "3x".
                            if (obj.getInt("code")==0){

                                Toast.makeText(mContext, "评价成功", Toast.LENGTH_LONG).show();
                                finish();
                                // Closing the detail screen as well means going back does not land
                                // on the order just rated; the null check covers the case where
                                // that screen is already gone.
                                if (PersonalOrderDetailActivity.activity != null)
                                    PersonalOrderDetailActivity.activity.finish();
                            }else {

                                Toast.makeText(mContext, obj.getInt("code")+obj.getString("message"), Toast.LENGTH_LONG).show();
                                Log.e("yhm", "onProgressEnd: "+obj.getString("message") +response.toString());
                            }

                        }catch (Exception e){

                            // A response that is not JSON or lacks code or message ends up here:
                            // the loader is hidden but no message is shown.
                            e.printStackTrace();
                            findViewById(R.id.loading_view).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                    }
                },"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

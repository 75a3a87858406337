/*
 * Shows one tailored-trip order passed in through the intent, and offers actions on it that depend
 * on the order's status, from a drop-down menu. onCreate looks up the row views, then initData
 * reads the serialized PersonalOrderEntity and fills each row's title and content. Tapping the
 * more button opens a PopupWindow whose four entries are drawn active or grey according to the
 * status string, and dialogClick repeats the same status checks before acting. Cancelling and
 * paying go through a confirmation dialog and then a GET request carrying the stored auth token; a
 * response code of 0 shows a toast and closes the screen. The isShow flag, the handler and the
 * button's rotation animations together track whether the menu is open.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.util.Utility;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.yhm.view.PersonalTaliorSureLineView;
import com.froyo.commonjar.utils.SpUtil;
import com.trs.app.TRSFragmentActivity;
import com.wangxiaobao.realty.wxbnet.OkHttpManager;

import org.json.JSONObject;

public class PersonalOrderDetailActivity extends TRSFragmentActivity {
    private Context mContext;
    /**
     * Points at the live instance so other code can reach it; onDestroy clears it only while it
     * still refers to this instance.
     */
    public  static TRSFragmentActivity activity;
    private ImageView mMoreImageBtn;
    private PopupWindow popWindow;
    /**
     * True from the moment the menu opens until 500 ms after it is dismissed; the handler below
     * resets it.
     */
    private boolean isShow=false;
    private TextView title_tv;
    /**
     * Key under which the caller puts a serialized PersonalOrderEntity; initData reads it back
     * with getSerializableExtra.
     */
    public static  String EXTRA_ENTITY="entity";
    private PersonalTaliorSureLineView date_view,descity_view,daysnum_view,phonenum_view,kmoney_view,cartype_view,playprfe_veiw,playbudget_view,other_view,startcity_view;
    private PersonalOrderEntity entity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_order_detail);
        // Registered in the shared ActivityUtil list here, and removed again in onDestroy.
        ActivityUtil.allActivity.add(this);
        activity=this;
        mContext=this;
        // initViews must run before initData, because initData writes into the row views that
        // initViews looks up.
        initViews();
        initData();
    }
    private void initData(){
        // The extra must be present, since every following line dereferences entity.
        entity=(PersonalOrderEntity)getIntent().getSerializableExtra(EXTRA_ENTITY);
        date_view.setTitleContent("出发日期");
        // Each hyphen in the start time becomes a slash, so a value of the form year-month-day is
        // shown as year/month/day.
        date_view.setContent(entity.getStart_time().replace("-","/"));
        descity_view.setTitleContent("目的地");
        descity_view.setContent(entity.getDestination_address());
        startcity_view.setTitleContent("出发地");
        startcity_view.setContent(entity.getStarting_address());
        daysnum_view.setTitleContent("出发天数");
        daysnum_view.setContent(entity.getDays());
        phonenum_view.setContent(entity.getMobile());
        phonenum_view.setTitleContent("手机号码");
        kmoney_view.setTitleContent("悬赏金币");
        // The reward string is shown with a coin-unit suffix appended; it is never parsed as a
        // number.
        kmoney_view.setContent(entity.getReward()+"金币");
        cartype_view.setTitleContent("车辆类型");
        // An empty car type, preference or budget falls back to a placeholder text; because
        // isEmpty is called on them, these fields must be non-null here.
        if (!entity.getCar_type().isEmpty())
        {cartype_view.setContent(entity.getCar_type());}else {cartype_view.setContent("无");}
        playprfe_veiw.setTitleContent("游玩偏好");
        playbudget_view.setTitleContent("游玩预算");
        if(entity.getPlay_preferences().isEmpty())
        {playprfe_veiw.setContent("无");}else {
            playprfe_veiw.setContent(entity.getPlay_preferences());}
                if(entity.getBudget().isEmpty())
                {playbudget_view.setContent("无");}else {playbudget_view.setContent(entity.getBudget());}
        other_view.setTitleContent("其他");
        // This row always shows the placeholder; the entity's remark is not displayed.
        other_view.setContent("无");

    }
    private void initViews()
    {
        title_tv=(TextView)findViewById(R.id.person_title_tv);
        title_tv.setText("订单详情");
        mMoreImageBtn=(ImageView)findViewById(R.id.around_line_more);
        date_view=(PersonalTaliorSureLineView)findViewById(R.id.dtae_view);
        descity_view=(PersonalTaliorSureLineView)findViewById(R.id.descity_view);
        startcity_view=(PersonalTaliorSureLineView)findViewById(R.id.startcity_view);
        daysnum_view=(PersonalTaliorSureLineView)findViewById(R.id.daynums_view);
        phonenum_view=(PersonalTaliorSureLineView)findViewById(R.id.phonenum_view);
        kmoney_view=(PersonalTaliorSureLineView)findViewById(R.id.kmoney_view);
        cartype_view=(PersonalTaliorSureLineView)findViewById(R.id.cartype_view);
        playprfe_veiw=(PersonalTaliorSureLineView)findViewById(R.id.playpfre_view);
        playbudget_view=(PersonalTaliorSureLineView)findViewById(R.id.playbudget_view);
        other_view=(PersonalTaliorSureLineView)findViewById(R.id.other_view);
        mMoreImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the menu closed, open it and turn the arrow 180 degrees about its centre,
                // and fillAfter keeps it turned; while isShow is still true, only dismiss, which
                // triggers the reverse rotation in the dismiss listener.
                if(!isShow)
                {
                    showMoreDialog();
                    isShow=true;
                    float pivotX=mMoreImageBtn.getWidth()/2f;
                    float pivotY=mMoreImageBtn.getHeight()/2f;
                    RotateAnimation rotateAnimation=new RotateAnimation(0f,180f,pivotX,pivotY);
                    rotateAnimation.setDuration(250);
                    rotateAnimation.setFillAfter(true);
                    mMoreImageBtn.startAnimation(rotateAnimation);
                }else{
                    popWindow.dismiss();
                }
            }
        });
    }
    /**
     * Closes the screen; its public method taking a View matches the signature that a layout
     * onClick attribute can call.
     */
    public void GoBackClick(View v)
    {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtil.allActivity.remove(this);
        if(activity==this)
            activity=null;
    }

    /**
     * Any message resets isShow; the dismiss listener posts one 500 ms after dismissal, so a click
     * inside that window takes the dismiss branch instead of opening a new menu.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow=false;
        }
    };
    private View.OnClickListener dialogClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each branch repeats the status rule that showMoreDialog uses to grey out its entry,
            // so tapping a greyed entry does nothing; keep both places in step if the statuses
            // change.
            switch (v.getId()){
                // Cancelling is allowed for status 1 or 2; the clicked id is passed on so the
                // confirmation dialog knows which request to send.
                case R.id.linear_cancle:
                    if(entity.getStatus().equals("1")||entity.getStatus().equals("2"))
                        showMsgDialog("确定取消该订单？",R.id.linear_cancle);
                    break;
                case R.id.linear_edit:
                    // Editing is allowed only for status 1, and forwards the whole entity under
                    // the target activity's own extra key.
                    if(entity.getStatus().equals("1"))
                    {Intent intent=new Intent(mContext,PersonalFirstActivity.class);
                     intent.putExtra(PersonalFirstActivity.EXTRA_ENTITY,entity);
                     startActivity(intent);}
                    break;
                case R.id.linear_paymoney:
                    if(entity.getStatus().equals("3"))
                    {
                        // Paying is allowed only for status 3, and the prompt quotes the reward
                        // amount the user will pay.
                        showMsgDialog("您将为该订单支付"+entity.getReward()+"金币",R.id.linear_paymoney);}
                    break;
                case R.id.linear_say:
                    if(entity.getStatus().equals("4"))
                    {Intent intent=new Intent(mContext,POrderCommentActivity.class);
                    intent.putExtra("order_id",entity.getId());
                    startActivity(intent);
                    }

                    break;
            }

        }
    };
    /**
     * Each call builds a new PopupWindow and overwrites popWindow, so the click handler's dismiss
     * always acts on the latest one.
     */
    private void showMoreDialog()
    {
        int width=mMoreImageBtn.getWidth();
        int height=mMoreImageBtn.getMaxHeight();
        View contentView= LayoutInflater.from(mContext).inflate(R.layout.personal_order_dialog_layout,null);

        // The popup size follows the button width: a 40 px wide button gives a 164 x 240 popup,
        // since 4.1 × 40 = 164 and the height is 6 × 40.
        popWindow=new PopupWindow(contentView,(int)(4.1*width),width*6);
        popWindow.setAnimationStyle(R.style.anim);
        // On older Android versions, a PopupWindow is dismissed by outside touches only when it
        // has a background, so the empty drawable goes with setOutsideTouchable.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                float pivotX=mMoreImageBtn.getWidth()/2f;
                float pivotY=mMoreImageBtn.getHeight()/2f;
                RotateAnimation rotateAnimation=new RotateAnimation(0f,-180f,pivotX,pivotY);
                rotateAnimation.setDuration(250);
                rotateAnimation.setFillAfter(true);
                mMoreImageBtn.startAnimation(rotateAnimation);
                // Starts the 500 ms delay after which the handler clears isShow.
                handler.sendEmptyMessageDelayed(0,500);
            }
        });
        LinearLayout linear_cancle=(LinearLayout) contentView.findViewById(R.id.linear_cancle);
        ImageView cancleImage=(ImageView)contentView.findViewById(R.id.cancle_image);
        TextView cancleTv=(TextView)contentView.findViewById(R.id.cancle_tv);
        // Each entry shows its first icon in black text when the status allows the action, and
        // otherwise its second icon in grey.
        if(entity.getStatus().equals("1")||entity.getStatus().equals("2"))
        {cancleImage.setImageDrawable(getResources().getDrawable(R.drawable.dz_cancle1));
            cancleTv.setTextColor(getResources().getColor(R.color.black));}
        else
        {cancleImage.setImageDrawable(getResources().getDrawable(R.drawable.dz_cancle2));
            cancleTv.setTextColor(getResources().getColor(R.color.personal_gray));}
        // The listener is attached even to greyed entries; dialogClick does the filtering.
        linear_cancle.setOnClickListener(dialogClick);

        LinearLayout linear_edit=(LinearLayout) contentView.findViewById(R.id.linear_edit);
        ImageView collectImage=(ImageView)contentView.findViewById(R.id.edit_image);
        TextView collectTv=(TextView)contentView.findViewById(R.id.edit_tv);
        if(entity.getStatus().equals("1"))
        {   collectImage.setImageDrawable(getResources().getDrawable(R.drawable.dz_edit1));
            collectTv.setTextColor(getResources().getColor(R.color.black));}
        else
        {collectImage.setImageDrawable(getResources().getDrawable(R.drawable.dz_edit2));
            collectTv.setTextColor(getResources().getColor(R.color.personal_gray));}
        linear_edit.setOnClickListener(dialogClick);

        LinearLayout linear_pay=(LinearLayout)contentView.findViewById(R.id.linear_paymoney);
        ImageView payImage=(ImageView)contentView.findViewById(R.id.pay_image);
        TextView paytTv=(TextView)contentView.findViewById(R.id.pay_tv);
        if(entity.getStatus().equals("3"))
        {payImage.setImageDrawable(getResources().getDrawable(R.drawable.pay_money1));
            paytTv.setTextColor(getResources().getColor(R.color.black));}
        else
        {payImage.setImageDrawable(getResources().getDrawable(R.drawable.pay_money2));
            paytTv.setTextColor(getResources().getColor(R.color.personal_gray));}
        linear_pay.setOnClickListener(dialogClick);

        LinearLayout linear_say=(LinearLayout)contentView.findViewById(R.id.linear_say);
        ImageView sayImage=(ImageView)contentView.findViewById(R.id.say_image);
        TextView saytTv=(TextView)contentView.findViewById(R.id.say_tv);
        if(entity.getStatus().equals("4"))
        {sayImage.setImageDrawable(getResources().getDrawable(R.drawable.dz_daysomething1));
            saytTv.setTextColor(getResources().getColor(R.color.black));}
        else
        {sayImage.setImageDrawable(getResources().getDrawable(R.drawable.dz_daysomething2));
            saytTv.setTextColor(getResources().getColor(R.color.personal_gray));}
        linear_say.setOnClickListener(dialogClick);
        // Anchored below the button and shifted 112 pixels to the left.
        popWindow.showAsDropDown(mMoreImageBtn,-112,0);
    }
    /**
     * Shows the loading view and sends the cancel request; unlike payOrder, the id parameter here
     * is the order number.
     */
    private void cancleOrder()
    {

        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        SpUtil spUtil=new SpUtil(mContext);
        // The auth token is read from shared preferences and passed through
        // Utility.getUTF8XMLString before it goes into the query string.
        String k=spUtil.getStringValue("com.pelbenix.izijia.auth");
        String http="https://member.travel-app.example/index.php?s=/route/interface/cancelcustom&token="+Utility.getUTF8XMLString(k)+"&id="+entity.getOrder_number();
        OkHttpManager.get(http, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                JSONObject p_msg;
                try {
                    p_msg=new JSONObject(response.toString());
                    // Code 0 means success and closes the screen; any other code shows and logs
                    // the server message followed by the raw response.
                    if(p_msg.getInt("code")==0)
                    {
                        Toast.makeText(mContext,"订单取消成功",Toast.LENGTH_LONG).show();
                        finish();
                    }else {
                        Toast.makeText(mContext,p_msg.getString("message")+response.toString(),Toast.LENGTH_LONG).show();
                        Log.e("yhm","onProgressEnd: "+p_msg.getString("message")+response.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext,"订单取消结果未知，请刷新后查看",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(String msg) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        },"");
    }
    /**
     * Works like cancleOrder against the payment endpoint, sending the entity's id.
     */
    private void payOrder()
    {
        findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
        SpUtil spUtil=new SpUtil(mContext);
        String k=spUtil.getStringValue("com.pelbenix.izijia.auth");
        String http="https://member.travel-app.example/index.php?s=/route/interface/paycustom&token="+Utility.getUTF8XMLString(k)+"&id="+entity.getId();
        OkHttpManager.get(http, new OkHttpManager.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
                JSONObject p_msg;
                try {
                    p_msg=new JSONObject(response.toString());
                    if(p_msg.getInt("code")==0)
                    {
                        Toast.makeText(mContext,"支付成功",Toast.LENGTH_LONG).show();
                        finish();
                    }else {
                        Toast.makeText(mContext,p_msg.getString("message")+response.toString(),Toast.LENGTH_LONG).show();
                        Log.e("yhm","onProgressEnd: "+p_msg.getString("message")+response.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext,"支付结果未知，请刷新后查看",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(String msg) {
                findViewById(R.id.loading_view).setVisibility(View.GONE);
            }
        },"");
    }
    /**
     * num is the id of the menu entry that asked for confirmation; OK runs cancleOrder or payOrder
     * for the two known ids, and any other value just closes the dialog.
     */
    private void showMsgDialog(String msgS,final int num)
    {
        RelativeLayout layout=(RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.dialog_delete,null,false);
        final Dialog dialog=new AlertDialog.Builder(mContext).create();
        // Not cancelable, so only the two buttons can close it.
        dialog.setCancelable(false);
        dialog.show();
        // The custom layout is set after show(), because AlertDialog installs its own content when
        // first shown and would replace an earlier one.
        dialog.getWindow().setContentView(layout);
        TextView dialog_msg=(TextView)layout.findViewById(R.id.dialog_msg);
        dialog_msg.setText(msgS);
        TextView dialog_ok=(TextView)layout.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(num==R.id.linear_cancle)
                {
                    cancleOrder();
                }else if (num==R.id.linear_paymoney)
                {
                    payOrder();
                }

                // The dialog closes right after the request starts; the result arrives later in
                // the request's callback.
                dialog.dismiss();
            }
        });
        TextView dialog_cancel=(TextView)layout.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}

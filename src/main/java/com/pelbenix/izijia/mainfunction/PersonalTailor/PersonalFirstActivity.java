/*
 * Collects the first page of a custom trip request: departure date, destination, start city,
 * number of days, phone number and reward coins. The date comes from a date picker, the days and
 * coins from a bottom wheel dialog, and the two cities from a location list screen; the city names
 * come back through broadcasts caught by an inner receiver. A shared TextWatcher enables the next
 * label only when all six fields are filled, and stores that state in the label's tag. Next packs
 * the fields into a PersonalTailorEntity and opens the second page with a status value, which is
 * an existing order's id when the screen was opened to edit one.
 */
package com.pelbenix.izijia.mainfunction.PersonalTailor;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.mainfunction.view.DatePickerDialog;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.view.WheelView;
import com.pelbenix.izijia.yhm.view.PersonalLineView;
import com.trs.app.TRSFragmentActivity;

import java.util.ArrayList;

public class PersonalFirstActivity extends TRSFragmentActivity {
    private String TAG = "PersonalFirstActivity";
    /**
     * Extra keys shared with the second page: EXTRA_ENTITY is read here as a PersonalOrderEntity
     * but written onward as a PersonalTailorEntity.
     */
    public static String EXTRA_ENTITY = "entity";
    public static String EXTRA_STATUS = "status";
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy only if it
     * still points to this one, so code elsewhere can reach the screen while it exists.
     */
    public static TRSFragmentActivity activity;
    private TextView title_tv;
    private PersonalLineView go_date;
    private PersonalLineView days_num;
    private PersonalLineView des_name;
    private PersonalLineView go_start;
    private PersonalLineView phone_num;
    private PersonalLineView k_money;
    private TextView next_tv;
    /**
     * Wheel choices filled by initData: "1" to "30" days, and "10" to "100" coins in steps of 10.
     */
    private String[] daysNumStr = new String[30];
    private String[] KMoneyStr = new String[10];
    /**
     * Stays "0" unless initData finds an order entity in the intent, in which case it holds that
     * order's id; it is forwarded as EXTRA_STATUS.
     */
    private String status = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_first);
        ActivityUtil.allActivity.add(this);
        activity = this;

        // Registered before any view exists; the receiver only touches go_start and des_name,
        // which initViews assigns right after this.
        initBroadcastReceiver();

        initViews();
        initData();
    }

    private void initViews() {
        title_tv = (TextView) findViewById(R.id.person_title_tv);
        next_tv = (TextView) findViewById(R.id.person_next_tv);
        next_tv.setTextColor(getResources().getColor(R.color.hint_light_white));
        // The next click handler checks the tag, not the colour: "0" blocks the user and "1" lets
        // them continue.
        next_tv.setTag("0");
        title_tv.setText("基本信息");


        go_date = (PersonalLineView) findViewById(R.id.go_date);
        des_name = (PersonalLineView) findViewById(R.id.des_name);
        go_start = (PersonalLineView) findViewById(R.id.go_start);
        days_num = (PersonalLineView) findViewById(R.id.days_num);
        phone_num = (PersonalLineView) findViewById(R.id.phone_num);
        k_money = (PersonalLineView) findViewById(R.id.k_money);

        go_date.setTitleContent("出发日期");
        go_date.setEditHint("什么时候走");

        des_name.setTitleContent("目的地");
        des_name.setEditHint("想去哪");

        go_start.setTitleContent("出发地");
        go_start.setEditHint("你在哪里啊");

        days_num.setTitleContent("出行天数");

        // Both the inner edit view and the whole row open the wheel, so a tap anywhere on the line
        // works; type 0 writes the choice back to days_num.
        days_num.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMDialog(daysNumStr,0);
            }
        });

        days_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMDialog(daysNumStr,0);
            }
        });
        days_num.setEditHint("要去几天");

        phone_num.setTitleContent("手机号码");
        phone_num.setEditHint("便于规划师与您联系");

        k_money.setTitleContent("悬赏金币");
        k_money.setEditHint("您当前有x金币");

        // Type 1 sends the wheel choice to k_money instead.
        k_money.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMDialog(KMoneyStr,1);
            }
        });

        k_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMDialog(KMoneyStr,1);
            }
        });




        // All six edit views get the same watcher, so any edit re-checks every field at once.
        go_date.getEditView().addTextChangedListener(thisTWatcher);
        go_date.setEditJpifShow();
        go_date.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog mChangeBirthDialog = new DatePickerDialog(
                        PersonalFirstActivity.this);
                mChangeBirthDialog.setDialogMode(1);
                mChangeBirthDialog.show();
                // The picked parts are joined with "-" for the toast and with "/" for the field,
                // and setting the field text triggers the watcher.
                mChangeBirthDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        Toast.makeText(PersonalFirstActivity.this,year+"-"+month+"-"+day,Toast.LENGTH_LONG).show();
                        go_date.getEditView().setText(year+"/"+month+"/"+day);
                    }
                });
            }
        });


        days_num.getEditView().addTextChangedListener(thisTWatcher);
        days_num.setEditJpifShow();

        phone_num.getEditView().addTextChangedListener(thisTWatcher);
        // The phone input type only changes the keyboard; the number's length and format are not
        // checked before next is enabled.
        phone_num.getEditView().setInputType(InputType.TYPE_CLASS_PHONE);
        k_money.getEditView().addTextChangedListener(thisTWatcher);
        k_money.setEditJpifShow();


        des_name.getEditView().addTextChangedListener(thisTWatcher);
        go_start.getEditView().addTextChangedListener(thisTWatcher);

        go_start.setEditJpifShow();
        des_name.setEditJpifShow();




        go_start.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LINEORSPOT 0 marks a start-city pick. The screen is started without waiting for
                // a result, and the start field is updated when the receiver below gets the Psatrt
                // action.
                Intent intent = new Intent(PersonalFirstActivity.this,PLocationListActivity.class);

                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED",false);
                intent.putExtra("LINEORSPOT",0);
                PersonalFirstActivity.this.startActivity(intent);

            }
        });

        go_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("yhm", "onClick: 0" );

                Intent intent = new Intent(PersonalFirstActivity.this,PLocationListActivity.class);

                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED",false);
                intent.putExtra("LINEORSPOT",0);
                PersonalFirstActivity.this.startActivity(intent);

            }
        });

        des_name.getEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LINEORSPOT 1 does the same for the destination, which the receiver fills on the
                // Pdes action.
                Intent intent = new Intent(PersonalFirstActivity.this,PLocationListActivity.class);

                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED",false);
                intent.putExtra("LINEORSPOT",1);
                PersonalFirstActivity.this.startActivity(intent);
            }
        });

        des_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("yhm", "onClick: 1" );

                Intent intent = new Intent(PersonalFirstActivity.this,PLocationListActivity.class);

                intent.putExtra("IsProvinceList", true);
                intent.putExtra("IsNeedChooseCity", true);
                intent.putExtra("NEARBY_NEEDED",false);
                intent.putExtra("LINEORSPOT",1);
                PersonalFirstActivity.this.startActivity(intent);
            }
        });



        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the tag kept by thisTWatcher; if any field is empty the user only gets a
                // prompt.
                if(next_tv.getTag().toString().equals("0")){

                    Toast.makeText(PersonalFirstActivity.this,"请完善信息再进行下一步",Toast.LENGTH_SHORT).show();
                }else{

                    // Each field's current text goes into the entity as typed or picked, so the
                    // coin and day values stay strings such as "30".
                    PersonalTailorEntity entity = new PersonalTailorEntity();
                    entity.setPhoneNum(phone_num.getEditContent());
                    entity.setStartCity(go_start.getEditContent());
                    entity.setDesCity(des_name.getEditContent());
                    entity.setKmoney(k_money.getEditContent());
                    entity.setTourDayNum(days_num.getEditContent());
                    entity.setStartDate(go_date.getEditContent());

                    Intent intent = new Intent(PersonalFirstActivity.this,PersonalSecondActivit.class);
                    intent.putExtra(EXTRA_STATUS,status);
                    intent.putExtra(EXTRA_ENTITY,entity);
                    startActivity(intent);

                }
            }
        });


    }

    private void initData() {

        // Index i holds i+1 as text, e.g. index 0 is "1" and index 29 is "30".
        for(int i =0;i<30;i++){

            daysNumStr[i] = ""+(i+1);
        }

        for(int i =0;i<10;i++){

            // (i+1)*10 gives "10" at index 0 up to "100" at index 9.
            KMoneyStr[i] = ""+(i+1)*10;
        }

        Log.e(TAG, "initData: daysNumStr "+daysNumStr.length );
        Log.e(TAG, "initData: KMoneyStr  "+KMoneyStr.length );



        if (getIntent()!=null){
            // When the screen is opened with an existing order, its id replaces the "0" status and
            // its fields refill the form; without that extra the form starts empty.
            PersonalOrderEntity entity = (PersonalOrderEntity) getIntent().getSerializableExtra(EXTRA_ENTITY);
            if(entity!=null) {
                status = entity.getId();

                phone_num.setEditContent(entity.getMobile());
                go_date.setEditContent(entity.getStart_time());
                go_start.setEditContent(entity.getStarting_address());
                des_name.setEditContent(entity.getDestination_address());
                k_money.setEditContent(entity.getReward());
                days_num.setEditContent(entity.getDays());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate and the add to ActivityUtil.allActivity.
        unregisterReceiver(CityChageReceiver);
        ActivityUtil.allActivity.remove(this);
        // The static handle is cleared only if no newer instance has replaced it.
        if (activity == this) {
            activity = null;
        }
    }

    public void GoBackClick(View v){

        this.finish();
    }

    private TextWatcher thisTWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            Log.e(TAG, "afterTextChanged: 执行了" );

            // All six fields must be non-empty for the next label to be enabled; whitespace counts
            // as content because only isEmpty is checked.
            if(!(go_date.getEditView().getText().toString().isEmpty())&&!(des_name.getEditView().getText().toString().isEmpty())&&!(go_start.getEditView().getText().toString().isEmpty())&&!(days_num.getEditView().getText().toString().isEmpty())&&!(phone_num.getEditView().getText().toString().isEmpty())&&!(k_money.getEditView().getText().toString().isEmpty())){

                next_tv.setTextColor(getResources().getColor(R.color.common_write));
                next_tv.setTag("1");
            }else{

                next_tv.setTextColor(getResources().getColor(R.color.hint_light_white));
                next_tv.setTag("0");
            }
        }
    };




    /**
     * Created with the activity, so the same instance is registered in onCreate and unregistered
     * in onDestroy.
     */
    CityChageBroadcastReceiver CityChageReceiver = new CityChageBroadcastReceiver();
    /**
     * 城市切换广播接收者
     */
    private class CityChageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions carry the city name under the same extra key, so only the action
            // decides which field gets it; setting the text also triggers the watcher.
            if(action.equals("com.pelbenix.izijia.Psatrt.CityChangeCityCode")){
                go_start.getEditView().setText(intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString"));

            }else if(action.equals("com.pelbenix.izijia.Pdes.CityChangeCityCode")){
                des_name.getEditView().setText(intent.getStringExtra("com.pelbenix.izijia.SearchLine.CityChangeCityString"));

            }

        }
    }
    /**
     * 初始化广播接收者
     */
    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelbenix.izijia.Psatrt.CityChangeCityCode");
        filter.addAction("com.pelbenix.izijia.Pdes.CityChangeCityCode");
        registerReceiver(CityChageReceiver, filter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: 执行了");
    }

    private Dialog popDialog;
    /**
     * Works as a toggle: when no dialog exists, the call builds and shows a fresh one, and a call
     * while it is showing dismisses it instead. The items and type are fixed when the dialog is
     * built, and popDialog goes back to null on every dismissal, so the next call rebuilds the
     * dialog for the list being asked for.
     */
    public void showMDialog(String[] items, final int type) {

        if (popDialog == null) {
            popDialog = new Dialog(this, R.style.popFromBottomdialog);
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.popupview_tag, null);
            // Set properties of dialog
            popDialog.setContentView(contentView);
            Window dialogWindow = popDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
            // Covers dismissals such as a back press, which bypass the two buttons.
            popDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    popDialog = null;
                }
            });

            TextView mCancel = (TextView) contentView.findViewById(R.id.txt_cancel);
            final TextView mOK = (TextView) contentView.findViewById(R.id.txt_confirm);
            WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view_wv);

            ArrayList<String> chooseitems = new ArrayList<String>();
            for (String tag : items) {
                chooseitems.add(tag);

            }
            Log.e(TAG, "showMDialog: chooseitems "+chooseitems.size() );

            wheelView.setOffset(2);
            wheelView.setItems(chooseitems);


            wheelView.setSeletion(3);
            wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex,String  item) {

                    if(type==0){
                        days_num.getEditView().setText( item);
                    }else{

                        k_money.getEditView().setText(item);
                    }

                }
            });


            mOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                    popDialog = null;


                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popDialog.dismiss();
                    popDialog = null;
                }
            });
        } else {
            if (popDialog.isShowing()) {
                popDialog.dismiss();
                popDialog = null;
                return;
            }
        }

        popDialog.show();
    }



}

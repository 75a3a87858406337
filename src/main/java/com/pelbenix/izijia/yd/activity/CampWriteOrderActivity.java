/*
 * Collects order details for one camp discount item, then submits the order and hands off to the
 * payment screen. onCreate reads the camp info, the discount item and the camp id from the
 * launching intent. initViews shapes the form by the item's delivery way ("1" pick-up date, "2"
 * postal address, "3" neither) and shows the unit and total prices. While the check_msg tag is
 * "1", two text watchers copy the first contact's name and phone into the second contact fields.
 * The pay button checks that the fields are filled, then postDatas checks login, sends the order
 * map and, on a zero result, opens CampPayAtivity with a PayOrderBean carrying the returned order
 * id and number.
 */
package com.pelbenix.izijia.yd.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenix.izijia.R;
import com.pelbenix.izijia.activity.portal.LoginActivity;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.Util;
import com.pelbenix.izijia.mainfunction.view.DatePickerDialog;
import com.pelbenix.izijia.utils.ActivityUtil;
import com.pelbenix.izijia.utils.PersonalCenterUtils;
import com.pelbenix.izijia.vo.UserVo;
import com.pelbenix.izijia.yd.api.HttpApi;
import com.pelbenix.izijia.yd.entity.CampDetailBean;
import com.pelbenix.izijia.yd.entity.PayOrderBean;
import com.pelbenix.izijia.yd.view.CountTextView;
import com.trs.app.TRSFragmentActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CampWriteOrderActivity extends TRSFragmentActivity implements View.OnClickListener,
        CountTextView.OnCountChangeListener {
    /**
     * Pay button; a click checks the form and then calls postDatas.
     */
    private RelativeLayout fav_pay;
    private TextView title_bar, price_tv, allprice_tv, get_type_tv, time_address_tv, check_msg, camp_name_tv, yh_name_tv;
    private EditText name1_ev, name2_ev, call1_ev, call2_ev, time_address_ev;
    private CountTextView tv_count;
    private Context mContext;
    /**
     * Camp id from the intent; sent as camp, joined into the request key and passed on to the
     * login screen.
     */
    private String campId;
    private UserVo vo;
    private String TAG = "CampWriteOrderActivity";//调试tag
    /**
     * Discount item being ordered; its delivery way, shop price, goods name and goods id drive
     * both the form and the request.
     */
    private CampDetailBean.Discount bean;
    /**
     * Order total; starts as one unit's price in initViews and is recomputed in postDatas from
     * count and unit price before it is used in the key and sent.
     */
    private double totalMoney = 0;
    private CampDetailBean.Basic_info basic_info;
    /**
     * Copies the first contact name into the second while check_msg's tag is "1", so both stay
     * equal until the user unticks the box.
     */
    private TextWatcher thisTWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e(TAG, "afterTextChanged: 执行了");
            // afterTextChanged runs after every edit, including setText, so each keystroke
            // rewrites name2_ev in full.
            if (check_msg.getTag().toString().equals("1")) name2_ev.setText(name1_ev.getText().toString());
        }
    };
    /**
     * Same mirroring as thisTWatcher, but for the phone fields.
     */
    private TextWatcher thisTWatcher2 = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.e(TAG, "afterTextChanged: 执行了");
            if (check_msg.getTag().toString().equals("1")) call2_ev.setText(call1_ev.getText().toString());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_write_order);
        // Adds this activity to ActivityUtil.allActivity, a static list reached through the class.
        ActivityUtil.allActivity.add(this);
        mContext = this;
        // Both extras must be present, since initViews calls methods on basic_info and bean
        // without null checks.
        basic_info = (CampDetailBean.Basic_info) getIntent().getSerializableExtra("basic_info");
        bean = (CampDetailBean.Discount) getIntent().getSerializableExtra("discount");
        campId = getIntent().getStringExtra("campId");
        // Read again in postDatas, so a login made after this point is picked up.
        vo = Util.getUserInfo();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        fav_pay = (RelativeLayout) findViewById(R.id.fav_pay);
        fav_pay.setOnClickListener(this);
        title_bar = (TextView) findViewById(R.id.tv_title);
        title_bar.setText("填写订单");
        check_msg = (TextView) findViewById(R.id.check_msg);
        // Tag "1" means the second contact copies the first and "2" means it is typed separately;
        // the box starts ticked.
        check_msg.setTag("1");
        camp_name_tv = (TextView) findViewById(R.id.order_des_name);
        camp_name_tv.setText(basic_info.getSupplier_name());
        yh_name_tv = (TextView) findViewById(R.id.yh_name_tv);
        yh_name_tv.setText(bean.getGoods_name());
        price_tv = (TextView) findViewById(R.id.order_money_tv);
        allprice_tv = (TextView) findViewById(R.id.allprice_tv);
        get_type_tv = (TextView) findViewById(R.id.get_type_tv);
        time_address_tv = (TextView) findViewById(R.id.time_address_tv);
        name1_ev = (EditText) findViewById(R.id.name1_ev);
        name2_ev = (EditText) findViewById(R.id.name2_ev);
        call1_ev = (EditText) findViewById(R.id.call1_ev);
        call2_ev = (EditText) findViewById(R.id.call2_ev);
        time_address_ev = (EditText) findViewById(R.id.time_address_ev);

        call1_ev.setInputType(InputType.TYPE_CLASS_NUMBER);
        call2_ev.setInputType(InputType.TYPE_CLASS_NUMBER);
        // For delivery way "1" the field becomes a date field: TYPE_NULL keeps the keyboard away,
        // so the click handler's date picker fills it.
        if (bean.getDelivery_way().equals("1")) {//自取
            get_type_tv.setText("自取信息");
            time_address_tv.setText("取货时间");
            time_address_ev.setHint("请选择日期");
            time_address_ev.setInputType(InputType.TYPE_NULL);
        } else if (bean.getDelivery_way().equals("2")) {//邮寄
            get_type_tv.setText("邮寄信息");
            time_address_tv.setText("邮寄地址");
            time_address_ev.setHint("请填写收货地址");
        } else if (bean.getDelivery_way().equals("3")) {//电子券
            // Electronic vouchers need neither date nor address, so the row is hidden and the pay
            // check skips that field.
            findViewById(R.id.time_address_ll).setVisibility(View.GONE);
        }
        tv_count = (CountTextView) findViewById(R.id.tv_count);
        tv_count.setOnCountChangeListener(this);
        // Starts the total at one unit's price; postDatas recomputes it before sending.
        totalMoney = Double.parseDouble(bean.getShop_price());
        tv_count.setText("1");
        price_tv.setText(bean.getShop_price());
        // Total is count × unit price, rounded half-up to two places and shown as a double; e.g.
        // count 1 with price "12.50" shows "12.5", since the double's string drops trailing zeros.
        BigDecimal b = new BigDecimal(tv_count.getCount() * Double.parseDouble(bean.getShop_price()));
        allprice_tv.setText((b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + ""));
        Log.e(TAG, "initViews: allprice " + allprice_tv.getText().toString());
        check_msg.setOnClickListener(this);
        name1_ev.addTextChangedListener(thisTWatcher);
        call1_ev.addTextChangedListener(thisTWatcher2);
        time_address_ev.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_address_ev://选择时间
                // Only the pick-up layout, whose label is "取货时间", opens the picker; in the address
                // layout the click just lets the user type.
                if (time_address_tv.getText().toString().equals("取货时间")) {
                    DatePickerDialog mChangeBirthDialog = new DatePickerDialog(mContext);
                    mChangeBirthDialog.setDialogMode(1);
                    mChangeBirthDialog.show();
                    mChangeBirthDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {

                        @Override
                        public void onClick(String year, String month, String day) {
                            Toast.makeText(mContext, year + "-" + month + "-" + day, Toast.LENGTH_LONG).show();
                            // Written as year/month/day with slashes, the pattern getStringToDate
                            // parses in postDatas.
                            time_address_ev.setText(year + "/" + month + "/" + day);
                        }
                    });
                }
                break;
            case R.id.check_msg:
                // Unticking sets tag "2", shows the off icon and clears each second field only if
                // it still equals the first, so a value typed separately is kept.
                if (check_msg.getTag().toString().equals("1")) {
                    check_msg.setTag("2");
                    Drawable b = getResources().getDrawable(R.drawable.umeng_update_btn_check_off_holo_light);
                    // setCompoundDrawables needs explicit bounds, so the drawable's minimum size
                    // is used.
                    b.setBounds(0, 0, b.getMinimumWidth(), b.getMinimumHeight());
                    check_msg.setCompoundDrawables(b, null, null, null);
                    if (name2_ev.getText().toString().equals(name1_ev.getText().toString())) name2_ev.setText("");
                    if (call2_ev.getText().toString().equals(call1_ev.getText().toString())) call2_ev.setText("");
                } else {
                    // Ticking again copies the current first contact into the second fields at
                    // once, not only on the next edit.
                    check_msg.setTag("1");
                    Drawable b = getResources().getDrawable(R.drawable.umeng_update_btn_check_on_holo_light);
                    b.setBounds(0, 0, b.getMinimumWidth(), b.getMinimumHeight());
                    check_msg.setCompoundDrawables(b, null, null, null);
                    name2_ev.setText(name1_ev.getText().toString());
                    call2_ev.setText(call1_ev.getText().toString());
                }
                break;
            case R.id.fav_pay:
                // Voucher orders skip the hidden time/address field; every other delivery way also
                // requires it. Any empty field shows a toast and returns before postDatas.
                if (bean.getDelivery_way().equals("3")) {
                    if (name1_ev.getText().toString().isEmpty() || name2_ev.getText().toString().isEmpty()
                            || call1_ev.getText().toString().isEmpty() || call2_ev.getText().toString().isEmpty()) {
                        Toast.makeText(mContext, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    postDatas();
                } else {
                    if (name1_ev.getText().toString().isEmpty() || name2_ev.getText().toString().isEmpty()
                            || call1_ev.getText().toString().isEmpty() || call2_ev.getText().toString().isEmpty()
                            || time_address_ev.getText().toString().isEmpty()) {
                        Toast.makeText(mContext, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    postDatas();
                }
                break;
        }
    }

    /**
     * Parses a yyyy/MM/dd string into epoch milliseconds in the device time zone. If parsing fails
     * the stack trace is printed and the current time is returned, because date starts as new
     * Date().
     */
    public static long getStringToDate(String time) { //获取时间戳
        SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        try {
            date = sf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    @Override
    public boolean jia() {
        int count = tv_count.getCount() + 1;
        tv_count.setText(count + "");
        setAllPrice(count);
        return true;
    }

    @Override
    public boolean jian() {
        int count = tv_count.getCount() - 1;
        if (count <= 0) count = 0;
        else {
            tv_count.setText(count + "");
            setAllPrice(count);
            return true;
        }
        return false;
    }

    /**
     * Same rounding as initViews; e.g. count 3 with price "12.5" gives 37.5 and shows "37.5".
     */
    private void setAllPrice(int count) {
        BigDecimal b = new BigDecimal(count * Double.parseDouble(bean.getShop_price()));
        allprice_tv.setText((b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + ""));
    }

    @Override
    public void onBtnBackClick(View view) {
        finish();
    }

    /**
     * Opens LoginActivity with request code 256, passing the camp id and setting notgotohomepage
     * and from_yd to true.
     */
    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("id", campId);
        intent.putExtra("notgotohomepage", true);
        intent.putExtra("from_yd", true);
        startActivityForResult(intent,
                256);
    }

    private void postDatas() {
        // Re-reads the user so a fresh login is seen; without a login only the login screen opens
        // and nothing is sent.
        vo = Util.getUserInfo();
        if (!PersonalCenterUtils.isLogin(Util.getMyApplication())) {
            goLogin();
        } else {
            // Snapshot of the form for the payment screen; the order id and number are added once
            // the server answers.
            final PayOrderBean entity = new PayOrderBean();
            entity.setDelivery_way(bean.getDelivery_way());
            entity.setCampName(basic_info.getSupplier_name());
            entity.setYhName(bean.getGoods_name());
            entity.setDelivery_way(bean.getDelivery_way());
            entity.setAllPrice(allprice_tv.getText().toString());
            entity.setPrice(price_tv.getText().toString());
            entity.setName1(name1_ev.getText().toString());
            entity.setName2(name2_ev.getText().toString());
            entity.setCall1(call1_ev.getText().toString());
            entity.setCall2(call2_ev.getText().toString());
            entity.setTime_address(time_address_ev.getText().toString());
            entity.setNum(tv_count.getCount());
            //提交订单
            if (bean.getDelivery_way().equals("3")) {
                entity.setTime_address("");
                entity.setName2("");
                entity.setCall2("");
            } else entity.setTime_address(time_address_ev.getText().toString());
            Map<String, String> orderMap = new HashMap<>();
            // Recomputed from the count and the price text, not read from allprice_tv; 2 units at
            // "12.5" give 25.0, and this same value goes into the key and into order_amount.
            totalMoney = new BigDecimal((double) entity.getNum() * Double.parseDouble(entity.getPrice()))
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            Log.e(TAG, "postDatas: totalMoney " + totalMoney);
            // Request key: Util.getMa5 of a fixed prefix, the uid, the camp id and totalMoney
            // joined by plus signs; it is built from the same totalMoney string that is sent as
            // order_amount.
            String key = Util.getMa5("SALT_PLACEHOLDER+" + vo.getUid() + "+" + campId + "+" + totalMoney);
            orderMap.put("key", key);
            orderMap.put("camp", campId);
            orderMap.put("uid", vo.getUid());
            orderMap.put("username", vo.getUserName());
            orderMap.put("laiyuan", "android");
            orderMap.put("consignee", entity.getName1());
            orderMap.put("mobile", entity.getCall1());
            orderMap.put("delivery_way", entity.getDelivery_way());
            orderMap.put("goodsid", bean.getGoods_id());
            Log.e(TAG, "postDatas: entity.getNum() " + entity.getNum());
            Log.e(TAG, "postDatas:entity.getPrice()  " + entity.getPrice());
            Log.e(TAG, "postDatas:order_amount  " + (double) entity.getNum() * Double.parseDouble(entity.getPrice()));
            orderMap.put("order_amount", totalMoney + "");
            // The quantity's key is "num_" followed by the goods id.
            orderMap.put("num_" + bean.getGoods_id(), entity.getNum() + "");
            orderMap.put("pick_name", entity.getName2());
            orderMap.put("pick_tel", entity.getCall2());
            // Pick-up sends the chosen date as epoch milliseconds from getStringToDate with an
            // empty address; postal sends the address text with an empty time; vouchers send both
            // empty.
            if (bean.getDelivery_way().equals("1"))
            {//自取是时间，其余地址
                orderMap.put("pick_time", getStringToDate(entity.getTime_address()) + "");
                Log.e(TAG, "postDatas: getStringToDate "+getStringToDate(entity.getTime_address()));
                orderMap.put("pick_address", "");
            }
            else if (bean.getDelivery_way().equals("2")) {//自取是时间，其余地址
                orderMap.put("pick_time", "");
                orderMap.put("pick_address", time_address_ev.getText().toString());
            } else if (bean.getDelivery_way().equals("3")) {//自取是时间，其余地址
                orderMap.put("pick_time", "");
                orderMap.put("pick_address", "");
            }
            // Built only for logging; the request itself sends orderMap.
            JSONObject jsonObject = new JSONObject(orderMap);
            Log.e(TAG, "postDatas: jsonObject " + jsonObject.toString());
            // The anonymous HttpApi overrides success to handle the response text of the posted
            // orderMap.
            new HttpApi("http://shop.example/camp/api/order_new.php", orderMap) {
                @Override
                protected void success(String json) {
                    try {
                        Log.e(CampWriteOrderActivity.this.TAG, "success: json  " + json);
                        JSONObject jsonObject = new JSONObject(json);
                        int result = jsonObject.getInt("result");
                        Log.e(CampWriteOrderActivity.this.TAG, "success: result  " + result);
                        // Result 0 means the order exists: data.order_sn and data.order_id go into
                        // the entity, the payment screen opens with it and this screen finishes,
                        // so Back does not return to the form. Any other result, or a JSON error,
                        // shows a failure toast and leaves the form open.
                        if (result == 0) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            String order_sn = object.getString("order_sn");
                            String order_id = object.getString("order_id");
                            Intent intent = new Intent(CampWriteOrderActivity.this.mContext, CampPayAtivity.class);
                            entity.setOrder_id(order_id);
                            entity.setOrder_sn(order_sn);
                            intent.putExtra("entity", entity);
                            CampWriteOrderActivity.this.startActivity(intent);
                            CampWriteOrderActivity.this.finish();
                        } else {
                            CustomToast.showToast("订单提交失败");
                        }
                    } catch (JSONException e) {
                        Log.e(CampWriteOrderActivity.this.TAG, "success: parse error", e);
                        CustomToast.showToast("订单提交失败");
                    }
                }
            }.post(this, "正在提交订单");
        }
    }

}

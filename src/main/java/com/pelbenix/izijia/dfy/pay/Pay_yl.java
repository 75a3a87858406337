package com.pelbenix.izijia.dfy.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pelbenix.izijia.dfy.callBack.MyCallBack;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 银联支付：向服务端取交易流水号（order_id），交给已安装的银联支付客户端
 */
public class Pay_yl {
    private static final String TAG = "Pay_yl";
    private Activity activity;
    private String orderId;
    private String url;

    public Pay_yl(Activity activity, String orderId, String url) {
        this.activity = activity;
        this.orderId = orderId;
        this.url = url;
    }

    public void pay() {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("type", 1);
        NetUtil.get(url, map, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: " + result);
                String tn = null;
                try {
                    JSONObject object = new JSONObject(result);
                    Object data = object.opt("data");
                    // Both shapes are accepted: {"data":{"tn":"123"}} and {"data":"123"} each give
                    // tn "123".
                    if (data instanceof JSONObject) {
                        tn = ((JSONObject) data).optString("tn");
                    } else if (data != null) {
                        tn = data.toString();
                    }
                } catch (Exception e) {
                    // A parse error leaves tn null, so the empty check below shows the failure
                    // toast.
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(tn)) {
                    CustomToast.showToast("获取支付信息失败");
                    return;
                }
                // tn goes into the paydata query value exactly as received.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("uppay://uppayservice/?style=token&paydata=" + tn));
                // resolveActivity is null when no app handles the uppay scheme; startActivity
                // would then throw ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    CustomToast.showToast("请先安装银联支付客户端");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast("获取支付信息失败");
            }
        });
    }
}

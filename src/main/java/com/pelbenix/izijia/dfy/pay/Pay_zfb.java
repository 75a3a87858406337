/*
 * Runs an Alipay payment in two steps. Pay fetches a signed order string for order_id and the
 * caller's type from url. aliPay then passes it to PayTask on a new thread, because PayTask.pay
 * blocks while the payment runs. PayResult parses the raw result, and the outcome is posted back
 * to the main thread through handler. There 9000 closes the activity, 8000 shows a pending notice
 * and anything else shows failure.
 */
package com.pelbenix.izijia.dfy.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pelbenix.izijia.dfy.callBack.MyCallBack;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝支付：先向服务端取签好名的订单串（order_id、type），再交给支付宝 PayTask，
 * 结果 9000 为成功、8000 为确认中
 */
public class Pay_zfb {
    private static final String TAG = "Pay_zfb";
    private String orderId;
    private Activity activity;
    private String url;
    private int type;
    /**
     * Bound to the main looper so the toasts and activity.finish() after the worker thread run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public Pay_zfb(String orderId, Activity activity, String url, int type) {
        this.orderId = orderId;
        this.activity = activity;
        this.url = url;
        this.type = type;
    }

    public void Pay() {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("type", type);
        NetUtil.get(url, map, new MyCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "onSuccess: " + result);
                String info = null;
                try {
                    JSONObject object = new JSONObject(result);
                    Object data = object.opt("data");
                    // {"data":{"data":"X"}} and {"data":"X"} both give info "X".
                    if (data instanceof JSONObject) {
                        info = ((JSONObject) data).optString("data");
                    } else if (data != null) {
                        info = data.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse error leaves info null, which shows the failure toast without starting
                // Alipay.
                if (TextUtils.isEmpty(info)) {
                    CustomToast.showToast("获取支付信息失败");
                } else {
                    aliPay(info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast("获取支付信息失败");
            }
        });
    }

    private void aliPay(final String info) {
        // Each call starts its own thread, which holds the activity until PayTask returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String raw;
                try {
                    raw = new PayTask(activity).pay(info, true);
                } catch (Throwable t) {
                    Log.e(TAG, "PayTask failed", t);
                    raw = "";
                }
                final PayResult payResult = new PayResult(raw);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = payResult.getResultStatus();
                        if (TextUtils.equals(resultStatus, "9000")) {
                            CustomToast.showToast("支付成功!");
                            activity.finish();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            CustomToast.showToast("支付结果确认中");
                        } else {
                            CustomToast.showToast("支付失败");
                        }
                    }
                });
            }
        }).start();
    }
}

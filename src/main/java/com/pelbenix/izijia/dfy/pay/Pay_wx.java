/*
 * Asks the server at url for WeChat prepay values for one order, sending order_id with type fixed
 * at 1. The answer's data object is copied into a PayReq, which goes to the WeChat SDK. NetUtil
 * runs onSuccess on the main thread, so the SDK calls and toasts run there. A failed request, a
 * parse error or a refused hand-off each end in a toast.
 */
package com.pelbenix.izijia.dfy.pay;

import android.app.Activity;
import android.util.Log;

import com.pelbenix.izijia.dfy.callBack.MyCallBack;
import com.pelbenix.izijia.dfy.util.CustomToast;
import com.pelbenix.izijia.dfy.util.NetUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信支付：向服务端取预支付参数（order_id），组成 PayReq 交给微信
 */
public class Pay_wx {
    private static final String TAG = "Pay_wx";
    private Activity activity;
    private String orderId;
    private String url;

    public Pay_wx(Activity activity, String orderId, String url) {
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
                try {
                    JSONObject object = new JSONObject(result);
                    // getJSONObject throws when data is missing or not an object, which lands in
                    // the catch and shows the fetch-failed toast.
                    JSONObject data = object.getJSONObject("data");
                    PayReq request = new PayReq();
                    // optString gives "" for a missing key, so absent values are sent as empty
                    // strings instead of failing here.
                    request.appId = data.optString("appid");
                    request.partnerId = data.optString("partnerid");
                    request.prepayId = data.optString("prepayid");
                    request.packageValue = data.optString("package");
                    request.nonceStr = data.optString("noncestr");
                    request.timeStamp = data.optString("timestamp");
                    request.sign = data.optString("sign");
                    // The app id from the answer is used both to create the API and to register
                    // it.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, request.appId, false);
                    api.registerApp(request.appId);
                    // sendReq returns false when the SDK cannot hand the request to WeChat.
                    if (!api.sendReq(request)) {
                        CustomToast.showToast("无法打开微信支付");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast("获取支付信息失败");
                }
            }

            // NetUtil also calls this with isOnCallback true when onSuccess throws something the
            // catch above misses, such as an Error.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomToast.showToast("获取支付信息失败");
            }
        });
    }
}

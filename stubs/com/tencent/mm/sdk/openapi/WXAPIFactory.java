// Stand-in for the WeChat SDK's WXAPIFactory: hands out an IWXAPI for which WeChat is never installed, so requests are accepted but never sent and no payment is ever reported, written from this project's callers.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi(appId);
    }

    private static class NotInstalledApi implements IWXAPI {
        private String mAppId;

        NotInstalledApi(String appId) {
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return false;
        }

        @Override
        public boolean sendReq(PayReq request) {
            Log.i(TAG, "WeChat is not installed; pay request for prepay id "
                    + (request == null ? null : request.prepayId) + " (app " + mAppId + ") not sent");
            return false;
        }
    }
}

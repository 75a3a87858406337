// Stand-in for the WeChat SDK's IWXAPI: registers the app and takes payment requests, written from this project's callers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Returns whether the request reached WeChat. */
    boolean sendReq(PayReq request);
}

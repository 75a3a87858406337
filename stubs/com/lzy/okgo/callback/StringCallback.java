// Stand-in for OkGo 3's StringCallback: hands the response body as text (charset from Content-Type, else UTF-8), written from this project's callers.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}

/*
 * Fluent builder around one OkGo call. Setters fill in the URL, a parameter map, the class to
 * parse into and two callbacks. netGetRequest then sends the parameters as a query string, and
 * netPostRequest sends them as a form. The inner ResultCallback logs the call, parses the body
 * with Gson and passes the result to the success callback. A network error, a parse exception or a
 * null result goes to fail instead. Both callbacks are optional, and a missing one simply drops
 * that outcome.
 */
package com.pelbenix.izijia.dfyli.networklibrary.net;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：地址、参数、返回类型和回调依次设置，最后用 netGetRequest() 或 netPostRequest() 发出。
 * 返回的 JSON 按 setDataType 的类型解析后交给 NetRequestSuccess（在主线程）；
 * 网络出错或解析失败时调用 LoadingFailed。result 的含义由调用方自己判断。
 */
public class BaseRequest<T> {

    private static final String TAG = "BaseRequest";

    private String mUrl;
    /**
     * Parameters accumulate across addHttpParams calls, and a later map overwrites equal keys. For
     * example, page=1 followed by page=2 sends page=2.
     */
    private final HashMap<String, String> mParams = new HashMap<>();
    private Class<T> mDataType;
    /**
     * 是否显示加载框、是否为首次加载；本类不持有 Context，两者只记录调用方的选择
     */
    private boolean isLoading;
    private boolean isFirstLoading;
    private NetRequestSuccess<T> mRequestSuccess;
    private LoadingFailed mLoadingFailed;

    public interface NetRequestSuccess<T> {
        void needResultCode(T t);
    }

    public interface LoadingFailed {
        void loadFailed();
    }

    public BaseRequest<T> setURL(String url) {
        this.mUrl = url;
        return this;
    }

    public BaseRequest<T> addHttpParams(HashMap<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return this;
    }

    public BaseRequest<T> setDataType(Class<T> dataType) {
        this.mDataType = dataType;
        return this;
    }

    public BaseRequest<T> setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        return this;
    }

    public BaseRequest<T> setFirstLoading(boolean firstLoading) {
        this.isFirstLoading = firstLoading;
        return this;
    }

    public BaseRequest<T> requestCodeSuccess(NetRequestSuccess<T> requestSuccess) {
        this.mRequestSuccess = requestSuccess;
        return this;
    }

    public BaseRequest<T> setLoadingFailed(LoadingFailed loadingFailed) {
        this.mLoadingFailed = loadingFailed;
        return this;
    }

    /**
     * GET：参数拼在地址的查询串里
     */
    public void netGetRequest() {
        // Tagging the call with this object gives OkGo a handle for cancelling it by tag.
        com.lzy.okgo.request.GetRequest<String> request = OkGo.<String>get(mUrl).tag(this);
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            request.params(e.getKey(), e.getValue());
        }
        request.execute(new ResultCallback());
    }

    /**
     * POST：参数以表单提交
     */
    public void netPostRequest() {
        com.lzy.okgo.request.PostRequest<String> request = OkGo.<String>post(mUrl).tag(this);
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            request.params(e.getKey(), e.getValue());
        }
        request.execute(new ResultCallback());
    }

    private void fail() {
        if (mLoadingFailed != null) {
            mLoadingFailed.loadFailed();
        }
    }

    private class ResultCallback extends StringCallback {

        @Override
        public void onStart(Request<String, ? extends Request> request) {
            // Only the parameter names are logged, not their values.
            Log.d(TAG, ConstantNet.LOG_URL + mUrl + " " + mParams.keySet());
        }

        @Override
        public void onSuccess(Response<String> response) {
            String json = response.body();
            Log.d(TAG, ConstantNet.LOG_JSON + json);
            T bean;
            try {
                // A new Gson is used per response. A malformed body throws JsonSyntaxException,
                // which this catch covers as a RuntimeException.
                bean = new Gson().fromJson(json, mDataType);
            } catch (RuntimeException e) {
                Log.e(TAG, ConstantNet.JSONEXCEPTION + " " + mUrl, e);
                fail();
                return;
            }
            // Gson yields null for an empty body, so an empty reply counts as a failure rather
            // than a null success.
            if (bean == null) {
                fail();
                return;
            }
            if (mRequestSuccess != null) {
                mRequestSuccess.needResultCode(bean);
            }
        }

        @Override
        public void onError(Response<String> response) {
            // OkGo reports a code below zero when there is no raw HTTP response, for example after
            // a timeout. The log then uses the invalid-response label instead of the server one.
            Log.e(TAG, "code " + (response.code() < 0 ? ConstantNet.RESPONCE_CODE_INVALID
                    : ConstantNet.RESPONCE_CODE_SERVICE) + " " + mUrl, response.getException());
            fail();
        }
    }
}

/*
 * Fluent holder for one GET call. The setters store the result class, the query parameters, the
 * URL and two optional callbacks, and CommonNetRequest copies them into a fresh BaseRequest and
 * sends it. Set everything before that call, because the values are read at that moment. Success
 * here means only that the body parsed into the class; checking result is left to the callback.
 */
package com.pelbenix.izijia.dfyli.networklibrary.base;

import com.pelbenix.izijia.dfyli.networklibrary.net.BaseRequest;

import java.util.HashMap;

/**
 * 通用请求：设置返回类型、参数、地址和回调后用 CommonNetRequest() 发出 GET 请求
 */
public class BasePresenter<T> {

    private Class<T> mClazz;
    private HashMap<String, String> mHashMap;
    private String mUrl;
    private SuccessResponse<T> mSuccessResponse;
    private LoadingFaild mLoadingFaild;

    public interface SuccessResponse<T> {
        void success(T t);
    }

    public interface LoadingFaild {
        void loadFailed();
    }

    public BasePresenter<T> setClazz(Class<T> clazz) {
        this.mClazz = clazz;
        return this;
    }

    public BasePresenter<T> setHashMap(HashMap<String, String> hashMap) {
        this.mHashMap = hashMap;
        return this;
    }

    public BasePresenter<T> setURL(String url) {
        this.mUrl = url;
        return this;
    }

    public BasePresenter<T> setSuccessResponse(SuccessResponse<T> successResponse) {
        this.mSuccessResponse = successResponse;
        return this;
    }

    public BasePresenter<T> setLoadingFaild(LoadingFaild loadingFaild) {
        this.mLoadingFaild = loadingFaild;
        return this;
    }

    public void CommonNetRequest() {
        // A new BaseRequest is built per call, so repeated calls send independent requests. A null
        // map adds no parameters, and both loading flags are off.
        new BaseRequest<T>()
                .setURL(mUrl)
                .addHttpParams(mHashMap)
                .setDataType(mClazz)
                .setIsLoading(false)
                .setFirstLoading(false)
                .requestCodeSuccess(new BaseRequest.NetRequestSuccess<T>() {
                    @Override
                    public void needResultCode(T t) {
                        // The callback is read when the response arrives, so one replaced or
                        // cleared after sending is the one used.
                        if (mSuccessResponse != null) {
                            mSuccessResponse.success(t);
                        }
                    }
                })
                .setLoadingFailed(new BaseRequest.LoadingFailed() {
                    @Override
                    public void loadFailed() {
                        if (mLoadingFaild != null) {
                            mLoadingFaild.loadFailed();
                        }
                    }
                })
                .netGetRequest();
    }
}

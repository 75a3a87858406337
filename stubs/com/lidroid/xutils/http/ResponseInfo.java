// Stand-in for xUtils 2's ResponseInfo: the result of a finished transfer and its HTTP status, written from this project's callers.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}

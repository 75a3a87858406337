/*
 * Makes a Volley request whose answer body is decoded as JSON into one object of mClass and handed
 * to the listener. Volley calls getParams to build the body, parseNetworkResponse on a worker
 * thread to decode, and deliverResponse on the main thread with the decoded object.
 */
package com.pelbenix.izijia.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose answer is read with Gson into an object of the given class. For a POST
 * the params are sent as a form.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson mGson = new Gson();
    private final Class<T> mClass;
    private final Map<String, String> mParams;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, Map<String, String> params, String url, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mParams = params;
        mClass = clazz;
        mListener = listener;
    }

    /**
     * Volley encodes these entries as the form body of a POST.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or is UTF-8 when that header names
            // none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            T result = mGson.fromJson(json, mClass);
            // Gson gives null for an empty body, so an empty answer is reported as a parse error
            // instead of a null success.
            if (result == null) {
                return Response.error(new ParseError(new JsonSyntaxException("empty answer")));
            }
            // The cache entry follows the answer's HTTP cache headers.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}

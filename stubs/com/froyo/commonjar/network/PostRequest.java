// Stand-in for froyo commonjar's PostRequest: a Volley request that POSTs form fields and hands the JSON answer to a RespListener, written from this project's callers.
package com.froyo.commonjar.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONObject;

import java.util.Map;

public class PostRequest extends Request<JSONObject> {
    private final PostParams params;
    private final RespListener listener;

    public PostRequest(Context context, PostParams params, String url, final RespListener listener) {
        super(Method.POST, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.doFailed();
                }
            }
        });
        this.params = params == null ? new PostParams() : params;
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    protected Map<String, String> getParams() {
        return params.getParams();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return parseJson(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.getResp(response);
        }
    }

    static Response<JSONObject> parseJson(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(new JSONObject(text.trim()), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}

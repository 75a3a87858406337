// Stand-in for froyo commonjar's GetRequest: a Volley GET request that hands the JSON answer to a RespListener, written from this project's callers.
package com.froyo.commonjar.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GetRequest extends Request<JSONObject> {
    private final RespListener listener;

    public GetRequest(Context context, String url, final RespListener listener) {
        super(Method.GET, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.doFailed();
                }
            }
        });
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return PostRequest.parseJson(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.getResp(response);
        }
    }
}

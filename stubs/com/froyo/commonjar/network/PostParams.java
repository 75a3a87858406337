// Stand-in for froyo commonjar's PostParams: the form fields of a PostRequest, written from this project's callers.
package com.froyo.commonjar.network;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /** A null value is sent as an empty string. */
    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    Map<String, String> getParams() {
        return params;
    }
}

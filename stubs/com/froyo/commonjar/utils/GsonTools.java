// Stand-in for froyo commonjar's GsonTools: turns JSON text or arrays into beans with Gson, written from this project's callers.
package com.froyo.commonjar.utils;

import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class GsonTools {
    private static final Gson GSON = new Gson();

    /** One bean per array element; null elements are skipped. */
    public static <T> List<T> getList(JSONArray array, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object o = array.opt(i);
            if (o == null || o == org.json.JSONObject.NULL) {
                continue;
            }
            list.add(GSON.fromJson(o.toString(), cls));
        }
        return list;
    }

    public static <T> T getVo(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}

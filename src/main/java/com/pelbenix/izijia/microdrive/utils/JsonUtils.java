package com.pelbenix.izijia.microdrive.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson reading and writing of the community beans; JSON keys are the bean field names.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /** The bean read from json, or null for empty text. Malformed text throws JsonSyntaxException. */
    public static <T> T deserialize(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String serialize(Object object) {
        return gson.toJson(object);
    }

    /** Whether an interaction/service answer says its request was taken: "code" is 0. */
    public static boolean isResultOk(String json) {
        try {
            return new JSONObject(json).optInt("code", -1) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Whether a wzj/reply answer says the comment was saved: "result" is 0. */
    public static boolean isReplyOk(String json) {
        try {
            return new JSONObject(json).getInt("result") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}

package com.pelbenix.izijia.microdrive.utils;

import com.google.gson.Gson;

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
}

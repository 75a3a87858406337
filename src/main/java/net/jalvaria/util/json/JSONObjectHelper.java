package net.jalvaria.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSONObject without exceptions: each getter returns its default when the key is
 * missing, null, or holds a value of another type.
 */
public class JSONObjectHelper {

    private final JSONObject mObject;

    /**
     * A null object reads as empty.
     */
    public JSONObjectHelper(JSONObject object) {
        mObject = object != null ? object : new JSONObject();
    }

    /**
     * Text that does not parse as a JSON object reads as empty.
     */
    public JSONObjectHelper(String json) {
        JSONObject object;
        try {
            object = json != null ? new JSONObject(json) : new JSONObject();
        } catch (JSONException e) {
            object = new JSONObject();
        }
        mObject = object;
    }

    private Object value(String key) {
        if (key == null || !mObject.has(key)) {
            return null;
        }
        Object value = mObject.opt(key);
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Strings come back as they are; numbers, booleans, objects and arrays as their JSON text.
     */
    public String getString(String key, String def) {
        Object value = value(key);
        return value == null ? def : value.toString();
    }

    /**
     * Numbers are truncated to int; numeric text such as "3" or "3.0" is parsed.
     */
    public int getInt(String key, int def) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }

    /**
     * Also accepts the array written as JSON text.
     */
    public JSONArray getJSONArray(String key, JSONArray def) {
        Object value = value(key);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("[")) {
                try {
                    return new JSONArray(text);
                } catch (JSONException e) {
                    return def;
                }
            }
        }
        return def;
    }

    /**
     * Also accepts the object written as JSON text.
     */
    public JSONObject getJSONObject(String key, JSONObject def) {
        Object value = value(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("{")) {
                try {
                    return new JSONObject(text);
                } catch (JSONException e) {
                    return def;
                }
            }
        }
        return def;
    }
}

package com.pelbenix.izijia.dfy.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns JSON answers into lists of beans with Gson. Every method returns an empty list, never
 * null, when the text is empty or can't be read.
 *
 * The grouped forms read answers like
 * {"datas":[{"type":0,"total":12,"data":[{...},{...}],"page_info":{"page_count":3,"page_index":1}}]}:
 * each element of the outer array becomes one group bean. The group's plain values (type, total)
 * are copied to its fields of the same name, its item array fills the group's List field, and its
 * page object ("page_info", "pageinfo" or "pageInfo", in the group or else at the top level) fills
 * the group's field of the page class.
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";
    private static final String[] LIST_KEYS = {"data", "list", "datas"};
    private static final String[] PAGE_KEYS = {"page_info", "pageinfo", "pageInfo"};
    private static final Gson gson = new Gson();

    /** The array under key (or the whole text when it is an array), one bean per element. */
    public static <T> List<T> json2List(String json, Class<T> clazz, String key) {
        List<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array;
            String text = json.trim();
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                array = new JSONObject(text).optJSONArray(key);
            }
            return parseArray(array, clazz, null, null);
        } catch (Exception e) {
            Log.e(TAG, "json2List: " + e);
            return list;
        }
    }

    /**
     * Groups under groupsKey; each group's array under listKey fills the group's List field with items
     * of itemClass.
     */
    public static <T, E> List<T> json2List(String json, Class<T> groupClass, Class<E> itemClass,
                                           String groupsKey, String listKey) {
        return parseGroups(json, groupClass, itemClass, null, null, null, groupsKey, listKey);
    }

    /**
     * Groups under groupsKey with an item list and a page object. Each item's object under partKey (e.g.
     * "CRTIME") is read as partClass; the group's page object as pageClass.
     */
    public static <T, E> List<T> json2List(String json, Class<T> groupClass, Class<E> itemClass,
                                           Class<?> partClass, Class<?> pageClass,
                                           String groupsKey, String partKey) {
        return parseGroups(json, groupClass, itemClass, partClass, partKey, pageClass, groupsKey, null);
    }

    /**
     * Groups under groupsKey whose items are under listKey, each group with its page object read as
     * pageClass.
     */
    public static <T, E> List<T> json2HotAndDesList(String json, Class<T> groupClass,
                                                    Class<E> itemClass, Class<?> pageClass,
                                                    String groupsKey, String listKey) {
        return parseGroups(json, groupClass, itemClass, null, null, pageClass, groupsKey, listKey);
    }

    private static <T> List<T> parseGroups(String json, Class<T> groupClass, Class<?> itemClass,
                                           Class<?> partClass, String partKey,
                                           Class<?> pageClass, String groupsKey, String listKey) {
        List<T> groups = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return groups;
        }
        try {
            JSONObject root = new JSONObject(json.trim());
            JSONArray array = root.optJSONArray(groupsKey);
            if (array == null) {
                return groups;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject group = array.optJSONObject(i);
                if (group != null) {
                    groups.add(parseGroup(root, group, groupClass, itemClass, partClass, partKey,
                            pageClass, listKey));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "parseGroups: " + e);
        }
        return groups;
    }

    private static <T> T parseGroup(JSONObject root, JSONObject group, Class<T> groupClass,
                                    Class<?> itemClass, Class<?> partClass, String partKey,
                                    Class<?> pageClass, String listKey) throws Exception {
        List<Field> fields = fieldsOf(groupClass);
        // Plain values first: Gson builds the bean from just the keys that match plain fields.
        JSONObject plain = new JSONObject();
        for (Field field : fields) {
            Class<?> type = field.getType();
            if (List.class.isAssignableFrom(type) || type == groupClass || type == pageClass) {
                continue;
            }
            Object value = group.opt(field.getName());
            if (value != null && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                plain.put(field.getName(), value);
            }
        }
        T bean = gson.fromJson(plain.toString(), groupClass);
        for (Field field : fields) {
            Class<?> type = field.getType();
            if (List.class.isAssignableFrom(type)) {
                JSONArray items = null;
                if (listKey != null) {
                    items = group.optJSONArray(listKey);
                }
                if (items == null) {
                    items = group.optJSONArray(field.getName());
                }
                for (int k = 0; items == null && k < LIST_KEYS.length; k++) {
                    items = group.optJSONArray(LIST_KEYS[k]);
                }
                Class<?> elementClass = elementClass(field, itemClass);
                if (items != null && elementClass != null) {
                    field.set(bean, parseArray(items, elementClass, partClass, partKey));
                }
            } else if (pageClass != null && type == pageClass) {
                JSONObject page = group.optJSONObject(field.getName());
                for (int k = 0; page == null && k < PAGE_KEYS.length; k++) {
                    page = group.optJSONObject(PAGE_KEYS[k]);
                }
                for (int k = 0; page == null && k < PAGE_KEYS.length; k++) {
                    page = root.optJSONObject(PAGE_KEYS[k]);
                }
                if (page != null) {
                    field.set(bean, gson.fromJson(page.toString(), pageClass));
                }
            }
        }
        return bean;
    }

    /**
     * One bean per element. When partClass is given, each element's value under partKey is read
     * as partClass and put in the bean's field of that class; a plain text value goes to the part's
     * first String field.
     */
    private static <E> List<E> parseArray(JSONArray array, Class<E> clazz, Class<?> partClass,
                                          String partKey) throws Exception {
        List<E> list = new ArrayList<E>();
        if (array == null) {
            return list;
        }
        Field partField = null;
        if (partClass != null) {
            for (Field field : fieldsOf(clazz)) {
                if (field.getType() == partClass) {
                    partField = field;
                    break;
                }
            }
        }
        for (int i = 0; i < array.length(); i++) {
            Object element = array.opt(i);
            if (!(element instanceof JSONObject)) {
                if (clazz == String.class && element != null && element != JSONObject.NULL) {
                    list.add(clazz.cast(String.valueOf(element)));
                }
                continue;
            }
            JSONObject object = (JSONObject) element;
            Object part = null;
            if (partField != null && object.has(partKey)) {
                part = object.remove(partKey);
            }
            E bean = gson.fromJson(object.toString(), clazz);
            if (partField != null && part != null) {
                partField.set(bean, readPart(part, partClass));
            }
            list.add(bean);
        }
        return list;
    }

    private static Object readPart(Object value, Class<?> partClass) throws Exception {
        if (value instanceof JSONObject) {
            return gson.fromJson(value.toString(), partClass);
        }
        Object part = gson.fromJson("{}", partClass);
        if (value == JSONObject.NULL) {
            return part;
        }
        for (Field field : fieldsOf(partClass)) {
            if (field.getType() == String.class) {
                field.set(part, String.valueOf(value));
                break;
            }
        }
        return part;
    }

    private static Class<?> elementClass(Field field, Class<?> fallback) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return fallback;
    }

    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}

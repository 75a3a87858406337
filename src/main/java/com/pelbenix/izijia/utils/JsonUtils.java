/*
 * Shares one lazily built Jackson ObjectMapper that ignores unknown properties, allows empty beans
 * and reads empty strings as null objects. The mapper turns objects into JSON and JSON back into
 * an object or a typed ArrayList. Failures are printed and become a null return, so callers must
 * check for null.
 */
package com.pelbenix.izijia.utils;

import java.io.IOException;
import java.util.ArrayList;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.type.JavaType;

/**
 * <p>
 * Title: JsonUtils.java
 * </p>
 * <p>
 * Description: Json工具类——使用jackson进行json的序列或反序列
 * </p>
 *
 */
public class JsonUtils {
    private static ObjectMapper objectMapper;

    /**
     * 获取objectMapper
     *
     * @return
     */
    public static ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            //新建一个ObjectMapper对象
            objectMapper = new ObjectMapper();

            //如果收到一个未知的属性即忽略，不抛违例
            objectMapper.disable(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);

            // With this off, an object with no serializable properties is written as "{}" instead
            // of causing an exception.
            objectMapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);

            // 允许将空字符串 写为null对象
            objectMapper.configure(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        }
        return objectMapper;
    }

    /**
     * Object序列化为Json
     *
     * @param obj 待序列化的对象
     * @return json
     */
    public static String objectToJson(Object obj) {
        try {
            // Any exception, checked or not, is caught here and turned into null.
            return getObjectMapper().writeValueAsString(obj);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json反序列化为Object
     *
     * @param json  待反序列化的json
     * @param clazz 反序列化的类
     * @return 对象
     */
    public static Object jsonToObject(String json, Class<?> clazz) {
        Object obj = null;
        try {
            // Only IOException is caught, so runtime exceptions from parsing reach the caller.
            obj = getObjectMapper().readValue(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * The argument order is the reverse of jsonToObject: class first, then JSON. For example,
     * jsonToList(Foo.class, "[{}]") returns an ArrayList of Foo, typed as Object.
     */
    public static Object jsonToList(Class<?> clazz, String json) {
        Object obj = null;
        try {
            // Building ArrayList<clazz> binds each element to clazz; a plain ArrayList would bind
            // elements to maps.
            JavaType parametricType = getObjectMapper().getTypeFactory().constructParametricType(ArrayList.class, clazz);
            obj = getObjectMapper().readValue(json, parametricType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }
}

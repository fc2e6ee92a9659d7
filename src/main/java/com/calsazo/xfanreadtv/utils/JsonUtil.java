/*
 * Converts between objects and JSON text with Gson, and flattens an object into a key=value
 * string. One shared Gson instance serves all calls.
 */
package com.calsazo.xfanreadtv.utils;

import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据Json，获取实体
 */
public class JsonUtil {

    public static Gson gson = new Gson();

    /**
     * A null object becomes an empty string instead of the text "null".
     */
    public static String toJson(Object object) {
        String json = "";
        if (object != null) {
            json = gson.toJson(object);
        }
        return json;
    }

    /**
     * Any parse failure is swallowed and returns null.
     */
    public static <T> T toEntity(String json, Class<T> classOfT) {
        T t = null;
        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * Input that isn't a JSONObject is first serialized with Gson. A nested object is flattened
     * recursively into the value of its key, so a=1 with nested b holding c=2 gives a=1&b=c=2. Key
     * order follows the JSONObject's iteration; a JSONException returns the pairs built so far.
     */
    public static String toParamString(Object object) {
        String paramString = "";
        try {
            JSONObject jsonObject = object instanceof JSONObject ? (JSONObject) object : new JSONObject(JsonUtil.toJson(object));
            Iterator<String> sIterator = jsonObject.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                Object value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    value = toParamString(value);
                }
                if (!paramString.isEmpty()) {
                    paramString += "&";
                }
                paramString += key + "=" + value;
            }
        } catch (JSONException e) {

        }
        return paramString;
    }

}

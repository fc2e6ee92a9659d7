/*
 * Gson-based conversion between objects and JSON text, plus flattening an object into key=value
 * pairs joined by "&". One static Gson instance serves every call.
 */
package app.util;

import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static Gson gson = new Gson();

    public static String toJson(Object obj) {
        if (obj != null) {
            return gson.toJson(obj);
        }
        return "";
    }

    public static <T> T fromJson(String jsonData, Class<T> formatMode) {
        try {
            return gson.fromJson(jsonData, formatMode);
        } catch (Exception e) {
            // Any exception, including malformed input, becomes null, so callers such as
            // VersionChecker must treat null as failure.
            return null;
        }
    }

    public static String toQueryString(Object obj) {
        String queryString = "";
        try {

            // Inputs other than a JSONObject are first serialized with Gson and parsed again, so
            // the keys follow Gson's field mapping.
            JSONObject jsonObject = obj instanceof JSONObject ? (JSONObject) obj : new JSONObject(JsonUtils.toJson(obj));
            Iterator<String> it = jsonObject.keys();
            String key;
            Object value;
            while (it.hasNext()) {
                key = it.next();
                value = jsonObject.get(key);
                if (value instanceof JSONObject) {
                    // Nested objects are flattened in place: {"a":1,"b":{"c":2}} becomes
                    // "a=1&b=c=2". Key order follows JSONObject.keys().
                    value = toQueryString(value);
                }
                if (!queryString.isEmpty()) {
                    queryString += "&";
                }
                queryString += key + "=" + value;
            }
        } catch (JSONException e) {
            // 解析失败时返回已拼接的部分
        }

        return queryString;
    }
}

// Stand-in for ZBLibrary's JSON helper, over the real fastjson: parse failures give null (logged) instead of throwing.
package zuo.biao.library.util;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public class JSON {
    private static final String TAG = "JSON";

    public static JSONObject parseObject(String json) {
        try { return com.alibaba.fastjson.JSON.parseObject(json); } catch (Exception e) { Log.e(TAG, "parseObject " + e); return null; }
    }
    public static <T> T parseObject(String json, Class<T> clazz) {
        try { return com.alibaba.fastjson.JSON.parseObject(json, clazz); } catch (Exception e) { Log.e(TAG, "parseObject " + e); return null; }
    }
    public static <T> T parseObject(JSONObject object, Class<T> clazz) {
        try { return object == null ? null : object.toJavaObject(clazz); } catch (Exception e) { Log.e(TAG, "parseObject " + e); return null; }
    }
    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        try { return com.alibaba.fastjson.JSON.parseArray(json, clazz); } catch (Exception e) { Log.e(TAG, "parseArray " + e); return null; }
    }
    public static String toJSONString(Object object) {
        try { return com.alibaba.fastjson.JSON.toJSONString(object); } catch (Exception e) { Log.e(TAG, "toJSONString " + e); return null; }
    }
    /** A JSON object, a JSON string or a bean as a Map (null if it is none of these). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(Object object) {
        if (object == null || object instanceof Map) return (Map<String, Object>) object;
        if (object instanceof String) return parseObject((String) object);
        Object json = com.alibaba.fastjson.JSON.toJSON(object);
        return json instanceof Map ? (Map<String, Object>) json : null;
    }
}

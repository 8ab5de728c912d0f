package com.renrimex.common.tools.convert;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Conversions between flat JSON objects and maps.
 */
public class JSONUtil {

    /**
     * Reads a JSON object into a mutable map of its top-level members. Every value becomes its
     * text: numbers and booleans as written, nested objects and arrays as JSON, null as "null".
     *
     * @throws JSONException when the text is not a JSON object
     */
    public static Map<String, String> jsonStringToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(object.get(key)));
        }
        return map;
    }

    /**
     * Writes a map as a JSON object with Gson; values keep their JSON types (a number stays a
     * number) and null values are left out.
     */
    public static String mapToJsonString(Map<String, Object> map) {
        return new Gson().toJson(map);
    }

    /**
     * Writes a map of texts as a JSON object with org.json; each value is a JSON string, or null.
     */
    public static String stringMapToJsonString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }
}

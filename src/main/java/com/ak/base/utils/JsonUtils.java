package com.ak.base.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Puts the value, dropping it when JSON refuses it (a null key or a non-finite number).
     */
    public static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
        return json;
    }
}

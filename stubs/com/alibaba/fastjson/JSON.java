// Stand-in for the fastjson library: parsing is handed on to Android's own org.json.
package com.alibaba.fastjson;

import org.json.JSONException;

public class JSON {
    /**
     * Null for null or empty text; text that isn't a JSON object throws.
     */
    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // Malformed text throws IllegalArgumentException here, whereas fastjson throws its own
            // JSONException.
            throw new IllegalArgumentException(e);
        }
    }
}

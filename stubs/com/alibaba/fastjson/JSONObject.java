// Stand-in for the fastjson library: a JSON object on Android's own org.json.
package com.alibaba.fastjson;

import org.json.JSONException;

public class JSONObject extends org.json.JSONObject {
    JSONObject(String text) throws JSONException {
        super(text);
    }

    public boolean containsKey(String key) {
        return has(key);
    }

    public Integer getInteger(String key) {
        return isNull(key) ? null : optInt(key);
    }
}

// Stand-in for the host platform's Gson helper; a Jettison JSONObject is written as its own JSON text.
package com.zk.common.util;

import com.google.gson.Gson;

import org.codehaus.jettison.json.JSONObject;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        if (value instanceof JSONObject) {
            return value.toString();
        }
        return GSON.toJson(value);
    }
}

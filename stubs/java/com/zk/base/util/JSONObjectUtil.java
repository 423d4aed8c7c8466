// Stand-in for the host platform's JSON helpers (Jettison).
package com.zk.base.util;

import java.util.Date;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public class JSONObjectUtil {

    /** Puts the value; a null value leaves the key absent. */
    public static void setToJson(JSONObject json, String key, Object value) {
        if (value == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each bean as a JSON object of its plain properties (text, numbers, flags and dates). */
    public static JSONArray listToArray(List<?> beans) {
        JSONArray array = new JSONArray();
        for (Object bean : beans) {
            BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
            JSONObject json = new JSONObject();
            for (java.beans.PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
                if (!wrapper.isReadableProperty(pd.getName())) {
                    continue;
                }
                Object value = wrapper.getPropertyValue(pd.getName());
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    setToJson(json, pd.getName(), value);
                } else if (value instanceof Date) {
                    setToJson(json, pd.getName(), value.toString());
                }
            }
            array.put(json);
        }
        return array;
    }
}

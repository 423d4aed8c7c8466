// Stand-in for the host platform's request binding of dates: "yyyy-MM-dd[ HH:mm[:ss]]" and "HH:mm[:ss]" to the java.sql types.
package com.zk.common.web;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;

import org.apache.struts2.util.StrutsTypeConverter;

public class SqlDateConverter extends StrutsTypeConverter {

    @Override
    @SuppressWarnings("rawtypes")
    public Object convertFromString(Map context, String[] values, Class toClass) {
        String text = values[0].trim();
        if (text.isEmpty()) {
            return null;
        }
        if (toClass == Time.class) {
            return Time.valueOf(text.length() == 5 ? text + ":00" : text);
        }
        if (toClass == java.sql.Date.class) {
            return java.sql.Date.valueOf(text.substring(0, 10));
        }
        Timestamp time = Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text.length() == 16 ? text + ":00" : text);
        return toClass == Timestamp.class ? time : new java.util.Date(time.getTime());
    }

    @Override
    @SuppressWarnings("rawtypes")
    public String convertToString(Map context, Object value) {
        return String.valueOf(value);
    }
}

// Stand-in for the host platform's time helpers.
package com.zk.base.util;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

public class BaseTimeUtil {

    public static Date getTodayBeginTime() {
        return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    public static Date getTodayEndTime() {
        return Date.from(LocalDate.now().atTime(LocalTime.of(23, 59, 59)).atZone(ZoneId.systemDefault()).toInstant());
    }

    /** Parses "yyyy-mm-dd hh:mm:ss[.f...]", the form Timestamp.toString() writes. */
    public static Timestamp stringToTimestamp(String text) {
        return Timestamp.valueOf(text);
    }
}

// Stand-in for the host platform's environment settings: the system date-time pattern.
package com.zk.common.util;

public class EnvironmentUtil {

    public static String getSysLongDataFmt() {
        return "yyyy-MM-dd HH:mm:ss";
    }
}

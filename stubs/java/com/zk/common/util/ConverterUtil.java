// Stand-in for the host platform's converters.
package com.zk.common.util;

import java.util.List;
import java.util.stream.Collectors;

public class ConverterUtil {

    /** The elements joined with commas. */
    public static String collConvertStr(List<?> values) {
        return values.stream().map(String::valueOf).collect(Collectors.joining(","));
    }
}

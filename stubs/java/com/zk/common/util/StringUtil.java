// Stand-in for the host platform's string helpers.
package com.zk.common.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /** "1,2" to [1, 2]; blanks are skipped. */
    public static List<Integer> stringToList(String ids) {
        List<Integer> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                if (!id.trim().isEmpty()) {
                    list.add(Integer.valueOf(id.trim()));
                }
            }
        }
        return list;
    }
}

// Stand-in for the host platform's person helpers.
package com.zk.pers.util;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PersPersonUtil {
    private static final int CHUNK = 1000;

    /** The comma list cut into comma lists of at most 1000 ids. */
    public static List<String> cutToArray(String ids) {
        List<String> all = Arrays.asList(ids.split(","));
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < all.size(); i += CHUNK) {
            chunks.add(String.join(",", all.subList(i, Math.min(i + CHUNK, all.size()))));
        }
        return chunks;
    }

    /** Calls target.method(params). */
    public static void invokeMethod(Object target, String method, Map<String, Object> params) {
        try {
            target.getClass().getMethod(method, Map.class).invoke(target, params);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

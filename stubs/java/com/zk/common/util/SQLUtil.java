// Stand-in for the host platform's named queries: the texts of park-sql.xml (a Java XML properties file).
package com.zk.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SQLUtil {
    private static final Properties QUERIES = new Properties();

    static {
        try (InputStream in = SQLUtil.class.getResourceAsStream("/park-sql.xml")) {
            QUERIES.loadFromXML(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getHQL(String key) {
        return text(key);
    }

    public static String getSQL(String key) {
        return text(key);
    }

    private static String text(String key) {
        String text = QUERIES.getProperty(key);
        if (text == null) {
            throw new IllegalArgumentException("no named query " + key);
        }
        return text.trim();
    }
}

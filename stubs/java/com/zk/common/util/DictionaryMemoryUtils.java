// Stand-in for the host platform's dictionaries, read from dictionary.properties as "<dictionary>.<code>=<name>".
package com.zk.common.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class DictionaryMemoryUtils {
    private static final DictionaryMemoryUtils INSTANCE = new DictionaryMemoryUtils();
    private final Map<String, Map<String, String>> dictionarys = new HashMap<>();

    private DictionaryMemoryUtils() {
        Properties props = new Properties();
        try (Reader in = new InputStreamReader(
                DictionaryMemoryUtils.class.getResourceAsStream("/dictionary.properties"), StandardCharsets.UTF_8)) {
            props.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String key : props.stringPropertyNames()) {
            int dot = key.indexOf('.');
            dictionarys.computeIfAbsent(key.substring(0, dot), k -> new LinkedHashMap<>())
                    .put(key.substring(dot + 1), props.getProperty(key));
        }
    }

    public static DictionaryMemoryUtils getInstance() {
        return INSTANCE;
    }

    public Map<String, Map<String, String>> getDictionarysMap() {
        return dictionarys;
    }
}

// Stand-in for the host platform's page helper: resolves ${key} and ${key!} placeholders from the i18n messages.
package com.zk.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageUtil {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}!]+)!?\\}");

    public static String i18n(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String value = ApplicationContextUtil.getValue(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group(1) : value));
        }
        m.appendTail(out);
        return out.toString();
    }
}

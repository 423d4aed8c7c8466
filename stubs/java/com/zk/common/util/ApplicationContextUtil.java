// Stand-in for the host platform's context holder: beans, and values from the i18n messages or else the settings.
package com.zk.common.util;

import java.util.Locale;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

public class ApplicationContextUtil implements ApplicationContextAware {
    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static ApplicationContext getContext() {
        return context;
    }

    public static <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }

    public static boolean isWebEnv() {
        return context instanceof WebApplicationContext;
    }

    /** The i18n message of the key, or else the setting of that name. */
    public static String getValue(String key) {
        String message = context.getMessage(key, null, null, Locale.getDefault());
        return message != null ? message : PropertiesUtil.getValue(key);
    }
}

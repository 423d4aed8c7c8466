// Stand-in for the host platform's reflection helpers.
package com.zk.common.util;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.util.Map;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public class ClassUtil {

    public static Field[] getDeclaredFields(Class<?> cls) {
        return cls.getDeclaredFields();
    }

    /** Sets each writable property of the bean from params[prefix + sep + property], converted to its type. */
    public static Object objectToBean(Object bean, Map<String, Object> params, String prefix, String sep) {
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
        for (java.beans.PropertyDescriptor pd : wrapper.getPropertyDescriptors()) {
            String key = prefix + sep + pd.getName();
            if (wrapper.isWritableProperty(pd.getName()) && params.containsKey(key)) {
                wrapper.setPropertyValue(pd.getName(), params.get(key));
            }
        }
        return bean;
    }

    /** The class-path root of the module's classes, ending in "/". */
    public static String getClassPath() {
        try {
            String path = new File(ClassUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
            return path.endsWith("/") ? path : path + "/";
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the host platform's cross-module call: a method of another module's bean, by bean name.
package com.zk.base.util;

import com.zk.common.util.ApplicationContextUtil;

import java.lang.reflect.InvocationTargetException;

public class InvokeUtil {

    public static Object invokeObjMethod(String beanName, String method, Class<?>[] types, Object[] args, boolean unused) {
        Object bean = ApplicationContextUtil.getContext().getBean(beanName);
        try {
            return bean.getClass().getMethod(method, types).invoke(bean, args);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

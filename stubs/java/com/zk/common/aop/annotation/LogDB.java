// Stand-in for the host platform's database-logging marker; the host's logging aspect is not rebuilt.
package com.zk.common.aop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LogDB {
    LogDBItem[] items() default {};
}

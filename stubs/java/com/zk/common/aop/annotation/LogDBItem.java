// Stand-in for the host platform's database-logging item, nested in @LogDB.
package com.zk.common.aop.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface LogDBItem {
    String entityClass() default "";

    String[] entityFields() default {};

    String idsNameInReq() default "ids";
}

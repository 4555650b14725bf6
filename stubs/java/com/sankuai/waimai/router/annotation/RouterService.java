/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a service implementation; its registration is the generated ServiceInit_* class. */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    String key() default "";

    boolean singleton() default false;
}

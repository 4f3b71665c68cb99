package com.bravirel.srouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity that can be opened by a route name. The names and class names themselves are
 * listed in the app's RouterIndexProvider.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String name() default "";

    String path() default "";

    String desc() default "";
}

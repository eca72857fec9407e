package com.lordaren.push.base.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method as a handler of events of its parameter type. Handlers of one event
 * run from the highest priority to the lowest.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int priority() default 0;

    ThreadMode threadMode() default ThreadMode.POSTING;
}

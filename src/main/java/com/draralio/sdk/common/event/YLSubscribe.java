package com.draralio.sdk.common.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method of an object registered with {@link YLEventEngine}; it receives
 * every posted event its parameter type accepts. The method may be private.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface YLSubscribe {

    ThreadMode threadMode() default ThreadMode.POSTING;
}

/*
 * Stand-in for RongCloud IMLib 2.8-2.9 io.rong.imlib.MessageTag: written from this app's message classes.
 * value = the message's type name (its "object name"); flag ISPERSISTED = kept in the local store,
 * ISCOUNTED = kept and counted; 0 (NONE) = delivered only, not kept (as CommandMessage).
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag() default NONE;
}

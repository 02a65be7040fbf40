/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.model.ProviderTag: written from this app's message item
 * providers. messageContent = the message class the provider shows; showPortrait = show the sender line;
 * centerInHorizontal = a centred notice; showSummaryWithName = prefix the list summary with the sender's name.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {

    Class<? extends MessageContent> messageContent();

    boolean showPortrait() default true;

    boolean centerInHorizontal() default false;

    boolean showSummaryWithName() default true;
}

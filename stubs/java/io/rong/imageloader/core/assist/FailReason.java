/*
 * Stand-in for io.rong.imageloader.core.assist.FailReason (RongCloud IMKit 2.8-2.9's bundled image loader):
 * written from this app's calls; it only appears as a parameter type of ImageLoadingListener.
 */
package io.rong.imageloader.core.assist;

public class FailReason {
}

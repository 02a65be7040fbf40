/*
 * Declares an empty class that has no fields or methods.
 */
package com.pririren.yunyue.chat.rong;

public class VideoMessageHandler {
}

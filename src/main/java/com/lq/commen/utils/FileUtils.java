/*
 * Declares an empty utility class with no fields or methods.
 */
package com.lq.commen.utils;

public class FileUtils {
}

/*
 * String error codes placed in ErrorValue; BUtils sets UPLOAD_FILE_FAIL when an image upload
 * fails.
 */
package com.pririren.yunyue.business.values;

public class ErrorCode {
    public static final String JSON_ERROR  =   "JSON_ERROR";
    public static final String UPLOAD_FILE_FAIL = "UPLOAD_FILE_FAIL";
    public static final String NET_ERROR = "NET_ERROR";
}

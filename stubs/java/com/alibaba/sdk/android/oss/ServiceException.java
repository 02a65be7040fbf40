/*
 * Stand-in for the Aliyun OSS Android SDK 2.x (com.alibaba.sdk.android.oss), a cloud storage service, which can't be
 * had: written from this app's calls. Objects go to the app's replacement server: POST multipart to
 * <server_url>/upload (part "file", form "name" = the object key); the object is then served at
 * <server_url>/files/<object key> (presignPublicObjectURL). server_url = the Android string resource of that name.
 */
package com.alibaba.sdk.android.oss;

/** The server refused the object. */
public class ServiceException extends Exception {

    private final int statusCode;
    private final String errorCode;

    public ServiceException(int statusCode, String errorCode, String message) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

/*
 * Stand-in for the Aliyun OSS Android SDK 2.x (com.alibaba.sdk.android.oss), a cloud storage service, which can't be
 * had: written from this app's calls. Objects go to the app's replacement server: POST multipart to
 * <server_url>/upload (part "file", form "name" = the object key); the object is then served at
 * <server_url>/files/<object key> (presignPublicObjectURL). server_url = the Android string resource of that name.
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {

    private final int statusCode;
    private final String serverCallbackReturnBody;

    public PutObjectResult(int statusCode, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The server's answer, {"url":"<server_url>/files/<object key>"}. */
    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}

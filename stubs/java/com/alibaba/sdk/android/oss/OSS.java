/*
 * Stand-in for the Aliyun OSS Android SDK 2.x (com.alibaba.sdk.android.oss), a cloud storage service, which can't be
 * had: written from this app's calls. Objects go to the app's replacement server: POST multipart to
 * <server_url>/upload (part "file", form "name" = the object key); the object is then served at
 * <server_url>/files/<object key> (presignPublicObjectURL). server_url = the Android string resource of that name.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OSS {

    /** Uploads on the calling thread (not the main thread). */
    PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException;

    /** Uploads on a worker thread; the callback runs on the main thread. */
    void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback);

    /** URL the object is served back at: <server_url>/files/<objectKey>. */
    String presignPublicObjectURL(String bucketName, String objectKey);
}

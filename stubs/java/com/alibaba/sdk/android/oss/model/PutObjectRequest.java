/*
 * Stand-in for the Aliyun OSS Android SDK 2.x (com.alibaba.sdk.android.oss), a cloud storage service, which can't be
 * had: written from this app's calls. Objects go to the app's replacement server: POST multipart to
 * <server_url>/upload (part "file", form "name" = the object key); the object is then served at
 * <server_url>/files/<object key> (presignPublicObjectURL). server_url = the Android string resource of that name.
 */
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest {

    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}

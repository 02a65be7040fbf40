/*
 * Stand-in for the Aliyun OSS Android SDK 2.x (com.alibaba.sdk.android.oss), a cloud storage service, which can't be
 * had: written from this app's calls. Objects go to the app's replacement server: POST multipart to
 * <server_url>/upload (part "file", form "name" = the object key); the object is then served at
 * <server_url>/files/<object key> (presignPublicObjectURL). server_url = the Android string resource of that name.
 */
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient implements OSS {

    private final String serverUrl;
    private final OkHttpClient client;

    /** endpoint and credentials are not used: objects go to the replacement server. */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        serverUrl = context.getResources().getString(
                context.getResources().getIdentifier("server_url", "string", context.getPackageName()));
        ClientConfiguration c = conf != null ? conf : new ClientConfiguration();
        client = new OkHttpClient.Builder()
                .connectTimeout(c.connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(c.socketTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(c.socketTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        File file = new File(request.getUploadFilePath());
        String key = request.getObjectKey();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", key)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        String text;
        int status;
        try {
            Response response = client.newCall(new Request.Builder().url(serverUrl + "/upload").post(body).build()).execute();
            status = response.code();
            text = response.body() != null ? response.body().string() : "";
            response.close();
        } catch (IOException e) {
            throw new ClientException("upload of " + key + " failed: " + e.getMessage(), e);
        }
        String error = "";
        String message = "";
        try {
            JSONObject o = new JSONObject(text);
            error = o.optString("error");
            message = o.optString("message");
        } catch (Exception e) {
            if (status / 100 == 2) {
                throw new ClientException("unreadable upload answer: " + text, e);
            }
        }
        if (status / 100 != 2 || !error.isEmpty()) {
            throw new ServiceException(status, error, message.isEmpty() ? text : message);
        }
        return new PutObjectResult(status, text);
    }

    /** As the SDK does, the callback runs on the upload's own thread, not on the main thread. */
    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(request, putObject(request));
                } catch (ClientException e) {
                    callback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    callback.onFailure(request, null, e);
                }
            }
        }).start();
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return serverUrl + "/files/" + objectKey;
    }
}

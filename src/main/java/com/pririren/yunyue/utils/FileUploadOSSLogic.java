package com.pririren.yunyue.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.business.values.FileUri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 文件上传（OSS）。对象名为 目录/时间_随机数[后缀].扩展名；上传成功后 FileUri 的 uri 和 url
 * 都是文件的访问地址。回调在主线程执行。
 */
public class FileUploadOSSLogic {

    public interface UploadFileCallback {
        void uploadFailed();

        void uploadSuccess(FileUri fileUri);
    }

    public interface UploadMultiFilesCallback {
        void uploadFailed();

        void uploadSuccess(List<FileUri> fileUriList);
    }

    private static final String BUCKET = "yunyue";

    private static FileUploadOSSLogic mInstance;

    private final OSS mOss;
    private final Random mRandom = new Random();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public static synchronized FileUploadOSSLogic getInstance() {
        if (mInstance == null) {
            mInstance = new FileUploadOSSLogic();
        }
        return mInstance;
    }

    private FileUploadOSSLogic() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        mOss = new OSSClient(ZApplication.getInstance(), "", new OSSPlainTextAKSKCredentialProvider("", ""), conf);
    }

    public void uploadFile(String path, String dir, UploadFileCallback callback) {
        uploadFile(TextUtils.isEmpty(path) ? null : new File(path), dir, callback);
    }

    public void uploadFile(File file, String dir, UploadFileCallback callback) {
        upload(file, newName(dir, ""), callback);
    }

    /** 按顺序逐个上传，全部成功后按 files 的顺序回调；任何一个失败即回调失败 */
    public void upLoadFilesRecursive(File[] files, String dir, UploadMultiFilesCallback callback) {
        upLoadFilesRecursive(files, dir, null, callback);
    }

    /** suffixes 与 files 一一对应，加在对象名的扩展名前（如 "_duration15"） */
    public void upLoadFilesRecursive(File[] files, String dir, String[] suffixes, UploadMultiFilesCallback callback) {
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = newName(dir, suffixes != null && i < suffixes.length ? suffixes[i] : "");
        }
        uploadNext(files, names, 0, new ArrayList<FileUri>(), callback);
    }

    /** 各文件用同一个对象名 目录/时间_随机数后缀，只有扩展名不同（如视频和它的 .jpg 封面） */
    public void upLoadFilesSameName(File[] files, String dir, String suffix, UploadMultiFilesCallback callback) {
        String[] names = new String[files.length];
        Arrays.fill(names, newName(dir, suffix));
        uploadNext(files, names, 0, new ArrayList<FileUri>(), callback);
    }

    private String newName(String dir, String suffix) {
        return dir + "/" + System.currentTimeMillis() + "_" + mRandom.nextInt(100000) + suffix;
    }

    /** names[i]: the object name of files[i], without its extension */
    private void uploadNext(final File[] files, final String[] names, final int index,
                            final List<FileUri> done, final UploadMultiFilesCallback callback) {
        if (index >= files.length) {
            callback.uploadSuccess(done);
            return;
        }
        upload(files[index], names[index], new UploadFileCallback() {
            @Override
            public void uploadFailed() {
                callback.uploadFailed();
            }

            @Override
            public void uploadSuccess(FileUri fileUri) {
                done.add(fileUri);
                uploadNext(files, names, index + 1, done, callback);
            }
        });
    }

    private void upload(File file, String name, final UploadFileCallback callback) {
        if (file == null || !file.exists()) {
            callback.uploadFailed();
            return;
        }
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        String extension = dot >= 0 ? fileName.substring(dot) : "";
        final String key = name + extension;
        mOss.asyncPutObject(new PutObjectRequest(BUCKET, key, file.getAbsolutePath()),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    // The SDK calls back on its own thread; the callers are handed on to the main one.
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        final String url = mOss.presignPublicObjectURL(BUCKET, key);
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadSuccess(new FileUri(url, url));
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        mMain.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.uploadFailed();
                            }
                        });
                    }
                });
    }
}

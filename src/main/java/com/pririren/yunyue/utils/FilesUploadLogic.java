package com.pririren.yunyue.utils;

import com.pririren.yunyue.business.values.FileUri;

import java.io.File;

/**
 * 单个文件上传，由 FileUploadOSSLogic 完成；失败时回调一条错误信息
 */
public class FilesUploadLogic {

    public interface UploadFileCallback {
        void uploadFailed(String errormsg);

        void uploadSuccess(FileUri uri);
    }

    private static FilesUploadLogic mInstance;

    public static synchronized FilesUploadLogic getInstance() {
        if (mInstance == null) {
            mInstance = new FilesUploadLogic();
        }
        return mInstance;
    }

    private FilesUploadLogic() {
    }

    public void uploadFile(File file, String dir, final UploadFileCallback callback) {
        FileUploadOSSLogic.getInstance().uploadFile(file, dir, new FileUploadOSSLogic.UploadFileCallback() {
            @Override
            public void uploadFailed() {
                callback.uploadFailed("上传失败");
            }

            @Override
            public void uploadSuccess(FileUri fileUri) {
                callback.uploadSuccess(fileUri);
            }
        });
    }
}

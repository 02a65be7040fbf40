/*
 * Uploads an image file through FileUploadOSSLogic with the fixed "attract_investment" argument
 * and reports back through an UpLoadOssCallBack: failure becomes an ErrorValue carrying
 * UPLOAD_FILE_FAIL, success passes the uploaded file's URI string.
 */
package com.pririren.yunyue.business.util;

import com.pririren.yunyue.business.model.UpLoadOssCallBack;
import com.pririren.yunyue.business.values.ErrorCode;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.FileUploadOSSLogic;

import java.io.File;

public class BUtils {
    public static void upOssImg(File file, final UpLoadOssCallBack callBack){
        FileUploadOSSLogic.getInstance().uploadFile(file, "attract_investment", new FileUploadOSSLogic.UploadFileCallback() {
            @Override
            public void uploadFailed() {
                // The uploader's failure callback carries no detail, so this error code and a
                // fixed Chinese message are all the caller receives.
                ErrorValue statusValues = new ErrorValue();
                statusValues.setError(ErrorCode.UPLOAD_FILE_FAIL);
                statusValues.setMessage("上传图片失败");
                callBack.onError(statusValues);
            }

            @Override
            public void uploadSuccess(FileUri fileUri) {
                String picUrl = fileUri.getUri();
                callBack.onSuccess(picUrl);
            }
        });
    }
}

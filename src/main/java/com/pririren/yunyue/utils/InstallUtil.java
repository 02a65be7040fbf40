package com.pririren.yunyue.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ralnorel.util.ProviderUtil;

import java.io.File;

/**
 * 打开系统安装界面安装 apk（Android 7.0 起通过 FileProvider 提供文件）
 */
public class InstallUtil {

    private final Activity mActivity;
    private final String mApkPath;

    public InstallUtil(Activity activity, String apkPath) {
        mActivity = activity;
        mApkPath = apkPath;
    }

    public void install() {
        File apk = new File(mApkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }
}

package com.lq.commen.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 文件工具，存储位置与 com.pririren.yunyue.utils.FileUtil 相同（SD 卡 yunyue/ 目录）
 */
public class FileUtil {

    /** 文件存储根路径（以 / 结尾），没有 SD 卡时为 null */
    public static String getSDPath() {
        return com.pririren.yunyue.utils.FileUtil.getSDPath();
    }

    /** 保存图片为 jpg，返回文件路径，失败返回 "" */
    public static String saveBitmapPath(Bitmap bitmap) {
        return com.pririren.yunyue.utils.FileUtil.saveBitmapPath(bitmap);
    }

    /** 当前应用版本名，如 "1.0.3" */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 新建图片编辑输出文件（edit/ 目录下，按时间命名） */
    public static File genEditFile() {
        String root = getSDPath();
        if (root == null) {
            // 没有 SD 卡时退回应用缓存目录
            root = System.getProperty("java.io.tmpdir");
        }
        File dir = new File(root, "edit");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "edit_" + System.currentTimeMillis() + ".jpg");
    }

    /** 删除文件；目录则连同其中内容一起删除 */
    public static void deleteDirWihtFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDirWihtFile(child);
                }
            }
        }
        file.delete();
    }
}

package com.pririren.yunyue.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享
 */
public class CommonUtils {

    /**
     * 分享网页链接
     *
     * @param platform ShareSDK 平台名（QQ、Wechat 等）；为空时用系统分享菜单
     */
    public static void CustomShare(String platform, Context context, String title, String text, String imageUrl, String url) {
        if (TextUtils.isEmpty(platform)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
            Intent chooser = Intent.createChooser(intent, title);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
            return;
        }
        Platform target = ShareSDK.getPlatform(context, platform);
        if (target == null) {
            ToastUtils.toastError(context, "不支持的分享平台");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(imageUrl);
        params.setUrl(url);
        params.setTitleUrl(url);
        target.share(params);
    }
}

package com.ralnorel.util;

import android.content.Context;

public class ProviderUtil {

    /**
     * 获取清单FileProvider的 android:authorities 属性值
     *
     * @param context 上下文
     * @return 包名加上 .FileProvider
     */
    public static String getFileProviderName(Context context) {
        // Must equal the provider's android:authorities in the manifest, e.g. package "a.b" gives
        // "a.b.FileProvider".
        return context.getPackageName() + ".FileProvider";
    }
}

package com.pririren.yunyue.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * 手势密码工具。保存的手势是点序号（0-8）串，如 "0,1,2,5,8"（也接受不带逗号的 "01258"）。
 */
public class LockUtil {

    /** 手势串转序号数组；空串返回长度为 0 的数组 */
    public static int[] stringToIntArray(Context context, String lock) {
        if (TextUtils.isEmpty(lock)) {
            return new int[0];
        }
        String[] parts = lock.contains(",") ? lock.split(",") : lock.split("");
        int[] indexs = new int[parts.length];
        int count = 0;
        for (String part : parts) {
            part = part.trim();
            if (part.length() > 0 && TextUtils.isDigitsOnly(part)) {
                indexs[count++] = Integer.parseInt(part);
            }
        }
        int[] result = new int[count];
        System.arraycopy(indexs, 0, result, 0, count);
        return result;
    }
}

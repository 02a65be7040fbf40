package com.pririren.yunyue.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文本处理：手机号校验、关键字着色、时间和金额格式化
 */
public class TextUtil {

    /** 大陆手机号：1 开头、第二位 3-9、共 11 位 */
    public static boolean isMobile(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    /** text 中第一个 keyword 着色；span 不为空时该段可点击 */
    public static SpannableString keyWordChangeColor(int color, String text, String keyword, ClickableSpan span) {
        return keyWordChangeColor(color, text, keyword, span != null, span);
    }

    /** clickable 为 true 且 span 不为空时关键字可点击（TextView 需设置 LinkMovementMethod） */
    public static SpannableString keyWordChangeColor(int color, String text, String keyword, boolean clickable, ClickableSpan span) {
        SpannableString spannableString = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return spannableString;
        }
        int start = text.indexOf(keyword);
        if (start < 0) {
            return spannableString;
        }
        int end = start + keyword.length();
        if (clickable && span != null) {
            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /** 时间戳（秒或毫秒）转 yyyy-MM-dd HH:mm:ss */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(toMillis(time)));
    }

    /** 时间戳（秒或毫秒）转 yyyy-MM-dd HH:mm，用于明细列表 */
    public static String reFormatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(toMillis(time)));
    }

    /** 金额保留两位小数 */
    public static String formatDoubleData(double data) {
        return new DecimalFormat("0.00").format(data);
    }

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }
}

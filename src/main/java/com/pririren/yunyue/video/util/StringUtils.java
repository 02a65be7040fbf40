package com.pririren.yunyue.video.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串判断与友好时间显示（输入格式 yyyy-MM-dd HH:mm:ss）
 */
public class StringUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** 刚刚 / x分钟前 / x小时前 / x天前（30 天内），更早显示日期；无法解析时原样返回 */
    public static String friendly_time(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        long minutes = diff / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        if (minutes < 30L * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** 今天：刚刚 / x分钟前 / x小时前；昨天 HH:mm；今年 MM-dd HH:mm；更早 yyyy-MM-dd */
    public static String friendly_time4(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar startOfToday = (Calendar) now.clone();
        startOfToday.set(Calendar.HOUR_OF_DAY, 0);
        startOfToday.set(Calendar.MINUTE, 0);
        startOfToday.set(Calendar.SECOND, 0);
        startOfToday.set(Calendar.MILLISECOND, 0);
        if (!then.before(startOfToday)) {
            return friendly_time(time);
        }
        startOfToday.add(Calendar.DAY_OF_MONTH, -1);
        if (!then.before(startOfToday)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static Date parse(String time) {
        if (isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}

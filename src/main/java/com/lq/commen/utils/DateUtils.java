/*
 * Converts between epoch times and date-time strings with SimpleDateFormat in the default time
 * zone. The two static methods format a long, one taking seconds and one milliseconds. The two
 * instance methods parse a string into epoch milliseconds and return 0 when parsing fails. Each
 * call builds its own formatter, so no formatter is shared between calls.
 */
package com.lq.commen.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具
 */
public class DateUtils {

	/** 默认的格式化日期/时间样式（参数为秒） */
	public static String getDateTime(long source) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Seconds become milliseconds here, so an input of 90 is formatted as 90000 ms after the
		// epoch.
		String result = sdf.format(source * 1000);
		return result;
	}

	/** 按指定格式格式化日期/时间（参数为毫秒） */
	public static String getDateTime(long source, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String result = sdf.format(source);
		return result;
	}

	/**
	 * 通过日期获取时间，解析失败返回0
	 */
	public long getTimeByStr(String datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long result = 0;
		try {
			Date date = sdf.parse(datetime);
			result = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 通过日期以及格式获取时间，解析失败返回0
	 */
	public long getTimeByStr(String datetime, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		long result = 0;
		try {
			Date date = sdf.parse(datetime);
			result = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

}

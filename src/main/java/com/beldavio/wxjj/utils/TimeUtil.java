package com.beldavio.wxjj.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock helpers. Times as text use "yyyy-MM-dd HH:mm:ss" in the device's zone.
 */
public final class TimeUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 9:00 to 21:59; the rest is the quiet time of AppHelper.getQuietHourFlag.
	 */
	public static boolean isDaytime() {
		int hour = getHour();
		return hour > 8 && hour < 22;
	}

	/**
	 * The card badge is shown in the quiet hours, outside daytime.
	 */
	public static boolean shouldShowCardBadge() {
		return !isDaytime();
	}

	public static String format(Date date) {
		return new SimpleDateFormat(PATTERN, Locale.US).format(date);
	}

	public static String formatTime(long millis) {
		return format(new Date(millis));
	}

	public static String now() {
		return formatTime(System.currentTimeMillis());
	}

	/**
	 * Milliseconds of a time as text, or of a number of seconds (ms when it is 13 digits long).
	 * 0 when the text is neither.
	 */
	public static long parseTime(String text) {
		try {
			if (text.matches("\\d+")) {
				long n = Long.parseLong(text);
				return text.length() >= 13 ? n : n * 1000L;
			}
			return new SimpleDateFormat(PATTERN, Locale.US).parse(text).getTime();
		} catch (Exception e) {
			return 0L;
		}
	}
}

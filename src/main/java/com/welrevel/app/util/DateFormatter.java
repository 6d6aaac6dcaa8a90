/*
 * Formats dates for the lock screen with fixed Chinese patterns and weekday names. A new
 * SimpleDateFormat per call avoids sharing a formatter that is not thread-safe.
 */
package com.welrevel.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 锁屏上的时间、日期和星期
 */
public class DateFormatter {

    private static final String[] WEEKDAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    /** 如 09:05 */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /** 如 3月8日 */
    public static String formatMonthDay(Date date) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
    }

    public static String getWeekdayName(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes WEEKDAYS,
        // which starts on Sunday.
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}

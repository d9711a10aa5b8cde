/*
 * Formats and parses dates with SimpleDateFormat in Locale.CHINA and the default time zone,
 * creating a new formatter on each call. Timestamps given in seconds are multiplied by 1000 before
 * they are formatted.
 */
package com.leo.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。时间戳均为毫秒。
 */
public class DateUtil {

    /**
     * 当前时间按 pattern 格式化
     */
    public static String getStringDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 今天加 days 天，按 pattern 格式化（days 可为负）
     */
    public static String getStringDayDate(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into the month and year, so adding 1 to the last day of a month
        // gives the first day of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒时间戳文本；无法解析时返回 "0"
     */
    public static String dateToStamp(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime());
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }

    public static long getCurrDistantTime() {
        return System.currentTimeMillis();
    }

    /**
     * time 距 now 多久：刚刚、n分钟前、n小时前、n天前，超过 30 天显示日期
     */
    public static String getDistanceTime(long time, long now) {
        // A time in the future gives a negative difference, which is clamped to 0 and shown as 刚刚.
        long diff = Math.max(0, now - time);
        long minutes = diff / 60000;
        // Example: a difference of 150 minutes gives 2 hours and "2小时前". A difference of 31 or
        // more whole days falls through to the formatted date.
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours + "小时前";
        }
        long days = hours / 24;
        if (days <= 30) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /**
     * 秒数转 HH:mm:ss
     */
    public static String longToString(long seconds) {
        // Hours do not wrap at 24. For example, 90061 seconds gives "25:01:01".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 秒级时间戳文本按 format 格式化
     */
    public static String TimeStamp2Date(String seconds, String format) {
        // A non-numeric string makes Long.parseLong throw NumberFormatException, and it is not
        // caught here.
        return TimeStamp2Date2(String.valueOf(Long.parseLong(seconds) * 1000), format);
    }

    /**
     * 毫秒时间戳文本按 format 格式化
     */
    public static String TimeStamp2Date2(String millis, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }

    /**
     * 按 format 解析日期，返回毫秒时间戳；无法解析时返回 0
     */
    public static long dateToStamp2(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 秒级时间戳文本转 yyyy-MM-dd
     */
    public static String times2(String seconds) {
        return TimeStamp2Date(seconds, "yyyy-MM-dd");
    }
}

/*
 * Static date and time helpers: formatting epoch timestamps with one of a fixed set of patterns
 * chosen by the TYPE_ constants, parsing a slash-separated date-time into seconds, turning second
 * counts into day, hour, minute and second text, and reading today's date, weekday and year.
 * Formatting accepts both seconds and milliseconds, treating a value with exactly ten digits as
 * seconds. Each call builds its own SimpleDateFormat with the default locale and time zone, so no
 * formatter instance is shared between calls.
 */
package com.briveto.yonggongbao.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * These codes are only keys for getPattern. Any value not listed here falls back to the same
     * pattern as TYPE_DATE_DEFAULT.
     */
    public static final int TYPE_DATE_TIME = 101;//"yyyy-MM-dd HH:mm"
    public static final int TYPE_DATE_DEFAULT = 102;//"yyyy年MM月dd日"
    public static final int TYPE_DATE = 103;//"yyyy-MM-dd"
    public static final int TYPE_MONTH_DAY = 104;//"MM月dd日"
    public static final int TYPE_TIME = 105;//"HH:mm"
    public static final int TYPE_MONTH_DAY_TIME = 106;//"MM月dd日 HH:mm"

    public static final int TYPE_YEAR = 1010;//"yyyy"
    public static final int TYPE_MONTH = 1011;//"MM"
    public static final int TYPE_DAY = 1012;//"dd"

    /**
     * Returns seconds by cutting the decimal string of the millisecond time down to its first ten
     * digits: for example, 1700000000000 becomes 1700000000. Text that does not match yyyy/MM/dd
     * HH:mm returns 0.
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseTimestamp(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        long timestamp = 0;
        try {
            Date date = formatter.parse(time);
            timestamp = Long.parseLong(String.valueOf(
                    date.getTime()).substring(0, 10));
        } catch (ParseException e) {
        }
        return timestamp;
    }

    /**
     * Uses the current day in the default time zone and returns a Chinese weekday name.
     */
    public static String getWeekdayName() {
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        switch (weekday) {
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            case Calendar.SATURDAY:
                return "星期六";
            case Calendar.SUNDAY:
                return "星期日";
        }
        return "";
    }

    private static String getPattern(int type) {
        String pattern;
        switch (type) {
            case TYPE_DATE_TIME:
                pattern = "yyyy-MM-dd HH:mm";
                break;
            case TYPE_DATE_DEFAULT:
                pattern = "yyyy年MM月dd日";
                break;
            case TYPE_DATE:
                pattern = "yyyy-MM-dd";
                break;
            case TYPE_MONTH_DAY:
                pattern = "MM月dd日";
                break;
            case TYPE_TIME:
                pattern = "HH:mm";
                break;
            case TYPE_MONTH_DAY_TIME:
                pattern = "MM月dd日 HH:mm";
                break;
            case TYPE_YEAR:
                pattern = "yyyy";
                break;
            case TYPE_MONTH:
                pattern = "MM";
                break;
            case TYPE_DAY:
                pattern = "dd";
                break;
            default:
                pattern = "yyyy年MM月dd日";
                break;
        }
        return pattern;
    }

    /**
     * The argument is in seconds. Leftover seconds are dropped, and all three parts always appear,
     * even when they are zero. For example, 90061 gives 1501 minutes, so minutes is 1 and hours is
     * 25, which becomes day 1 and hours 1: "1天1小时1分".
     */
    public static String formatDuration(long duration) {
        long temp = duration / 60;
        int minutes = (int) (temp % 60);
        int hours = (int) (temp / 60);
        int day = hours / 24;
        hours = hours % 24;
        String result = "";
        result += (day + "天");
        result += (hours + "小时");
        result += (minutes + "分");
        return result;
    }

    /**
     * A ten-digit value is taken as seconds and multiplied by 1000, so 1700000000 becomes
     * 1700000000000 ms. Values of any other length are used unchanged as milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatTimestamp(long time, int type) {
        String pattern = getPattern(type);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String timeString = String.valueOf(time);
        if (timeString.length() == 10) {
            time *= 1000;
        }
        return formatter.format(new Date(time));
    }

    /**
     * Long.parseLong throws NumberFormatException for both null and non-numeric text, so either
     * input returns an empty string after printing the stack trace.
     */
    public static String formatTimestampString(String time, int type) {
        try {
            long timestamp = Long.parseLong(time);
            return formatTimestamp(timestamp, type);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the default time zone, so the key changes at local midnight.
     */
    public static String getTodayKey() {
        Calendar calendar = Calendar.getInstance();
        // Today as yyyyMMdd, the form of the ID card's dates.
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    /**
     * The argument is in seconds and hours wrap at 24, so whole days are not shown. For example,
     * 3725 gives "1小时2分5秒", while 125 has zero hours and gives "2分5秒".
     */
    public static String formatDurationWithSeconds(long duration) {
        long temp = duration / 60;
        int second = (int) (duration % 60);
        int minutes = (int) (temp % 60);
        int hours = (int) (temp / 60);
        hours = hours % 24;
        String result = "";
        if (hours == 0) {
            result += (minutes + "分");
            result += (second + "秒");
        } else {
            result += (hours + "小时");
            result += (minutes + "分");
            result += (second + "秒");
        }
        return result;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Whole seconds, the same ten-digit form that formatTimestamp treats as seconds.
     */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Unlike TYPE_DATE_TIME, this pattern includes seconds.
     */
    public static String getNowDateTime() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return fmt.format(curDate);
    }

}

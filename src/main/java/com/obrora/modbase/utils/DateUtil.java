/*
 * Turns epoch milliseconds, epoch seconds and second counts into display strings, either with
 * SimpleDateFormat or by splitting the value by hand, and answers calendar questions such as
 * today, yesterday and star sign. The SimpleDateFormat-based formatters use the device's default
 * time zone and locale; only the one-argument formatDate sets GMT, because it formats a duration.
 * getDateInfo combines hour buckets, week-day names and getHourAndMin into one DateInfo.
 */
package com.obrora.modbase.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil
{
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String YMD_FORMAT = "yyyy-MM-dd";
    public static final String YMDHMS_FORMAT = "yyyy-MM-dd_HHmmss";

    /**
     * Milliseconds per day: 86,400,000.
     */
    final static long ONEDAY_MILLIS = 60 * 60 * 24 * 1000;

    public static String getDateFormat(long time, String pattern){
        //"yyyy-MM-dd HH:mm:ss"
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String str = sdf.format(date);
        return str;
    }

    /** 计算指定日期 天数之前的日期 */
    public static String getDataSinceToday(int dataBefor) {
        Date date = Calendar.getInstance().getTime();
        Date shortDate = null;

        // int times long is computed in long, so large day counts do not overflow int; e.g. 3
        // subtracts 259,200,000 ms from now.
        shortDate = new Date(date.getTime() - (dataBefor * ONEDAY_MILLIS));


        return getDateFormat(shortDate.getTime(), YMD_FORMAT);
    }


    /**
     * 把秒格式化成适用于阅读习惯的格式
     *
     * @param timePattern 格式化的参数 ：yyyy-MM-dd HH:mm:ss
     * @param milliseconds 毫秒
     */
    public static String formatDate(long milliseconds,String timePattern)
    {
        if(timePattern ==null || timePattern.length() <= 0)
            timePattern = DEFAULT_FORMAT;
        // Values up to 2,147,483,647 are taken as seconds and scaled to milliseconds; e.g.
        // 1,600,000,000 becomes 1,600,000,000,000 ms, while larger values are used as
        // milliseconds.
        if(milliseconds <= 0x7fffffffL)
            milliseconds *=1000;
        SimpleDateFormat format = new SimpleDateFormat(timePattern);
        // DateFormat.format accepts a Number and reads it as epoch milliseconds.
        return format.format(milliseconds);
    }

    static String[] dayNames = {"周日","周一","周二","周三","周四","周五","周六"};
    private static final String[] constellationArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * dayArr[m-1] is the first day of month m that belongs to the next sign; constellationArr has
     * 13 entries so the December case can index 12, which repeats the first.
     */
    private static final int[] dayArr = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 根据日期获取星座
     */
    public static  String getStarByMonthAndDay(int month, int day) {
        // month must be 1 to 12 or the lookup throws. Example: month 3, day 25 is not below
        // dayArr[2] = 21, so constellationArr[3] is returned; day 10 would give
        // constellationArr[2].
        if (day < dayArr[month - 1]) {
            return constellationArr[month - 1];
        } else {
            return constellationArr[month];
        }
    }

    public static class DateInfo {
        public String hmTime; // 13:00
        public String mdDate; //11月10日
        public String timePeriod; // 中午
        public String week;
        public String year;
        public long time;

    }

    /**
     * Formats a duration in GMT so the local zone offset is not added; from one hour on it uses
     * HH:mm:ss, so 3,725,000 ms gives 01:02:05.
     */
    public static String formatDate(long milliseconds){
        // Under one hour only minutes and seconds show, so 65,000 ms gives 01:05.
        String timePattern = milliseconds >=1000*60*60?"HH:mm:ss":"mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(timePattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(milliseconds));
    }

    public static DateInfo getDateInfo(long time){
        DateInfo info = new DateInfo();
        info.time = time;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 0-5, 6-11, exactly 12, 13-17 and 18-23 each get their own period label.
        if (hour >=0 && hour < 6) {
            info.timePeriod = "凌晨";
        }else if (hour >= 6 && hour < 12) {
            info.timePeriod = "早上";
        }else if (hour == 12) {
            info.timePeriod = "中午";
        }else if (hour > 12 && hour < 18){
            info.timePeriod = "下午";
        }else if (hour >=18) {
            info.timePeriod = "晚上";
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus one indexes dayNames.
        info.week = dayNames[c.get(Calendar.DAY_OF_WEEK) - 1];
        info.hmTime = getHourAndMin(time);
        info.year = ""+c.get(Calendar.YEAR);
        // Calendar.MONTH 从0开始
        info.mdDate = (c.get(Calendar.MONTH) + 1) + "月 " + c.get(Calendar.DAY_OF_MONTH) + "日";
        return info;
    }


    public static boolean isToday(long time){
        Calendar toDay = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Same year and same day of year in the default zone; comparing day of year alone would
        // match the same date in other years.
        if (toDay.get(Calendar.YEAR) == c.get(Calendar.YEAR) && toDay.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    public static boolean isYesterDay(long time){
        Calendar toDay = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        // Calendar.add rolls over month and year, so on January 1 yesterday is December 31 of the
        // previous year.
        toDay.add(Calendar.DAY_OF_MONTH, -1);
        if (toDay.get(Calendar.YEAR) == c.get(Calendar.YEAR) && toDay.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
            return true;
        }
        return false;
    }

    public static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }

    public static String getTime(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    public static String getYearTime(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }


    /**
     * 从秒数转为字符串
     */
    public static String secToString(float seconds) {
        // Truncates toward zero to whole milliseconds; the sign is kept apart and the magnitude
        // split into hours, minutes and seconds.
        long milliseconds = (long) (seconds * 1000);
        boolean negative = false;
        if (milliseconds < 0) {
            negative = true;
        }

        milliseconds = Math.abs(milliseconds);

        long sec = (milliseconds / 1000) % 60;
        long mod = (milliseconds / 1000) / 60;
        long min =  mod % 60;
        long h = mod / 60;

        // Locale.US keeps the digits ASCII whatever the device language.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("00");
        // Example: 3725.5 s gives 1:02:05, with minutes padded once hours show; 65 s gives 1:05
        // and -65 s gives -1:05.
        return ((negative) ? "-" : "")
                + (h > 0 ? (int) h + ":" + df.format(min) + ":" + df.format(sec) : min + ":" + df.format(sec));

    }

    /**
     * 从秒数转为字符串
     */
    public static String secToStringFileName(float seconds) {
        // Same splitting and output as secToString.
        long milliseconds = (long) (seconds * 1000);
        boolean negative = false;
        if (milliseconds < 0) {
            negative = true;
        }

        milliseconds = Math.abs(milliseconds);

        long sec = (milliseconds / 1000) % 60;
        long mod = (milliseconds / 1000) / 60;
        long min =  mod % 60;
        long h = mod / 60;

        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        df.applyPattern("00");
        return ((negative) ? "-" : "")
                + (h > 0 ? (int) h + ":" + df.format(min) + ":" + df.format(sec) : min + ":" + df.format(sec));

    }

}

package com.dornenex.juyixia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateHelper {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Null when text does not match pattern.
     */
    public static Date parseFromString(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * True when first is later than second.
     */
    public static boolean bigger(Date first, Date second) {
        return first.getTime() > second.getTime();
    }

    /**
     * Calendar days from date's day to today: positive for a past day, negative for a future one,
     * 0 for today.
     */
    public static int between(Date date) {
        return (int) Math.round((startOfDay(new Date()) - startOfDay(date)) / (double) DAY_MS);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return calendar.getTime();
    }

    /**
     * Now.
     */
    public static Date getData() {
        return new Date();
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A duration such as "1小时5分钟" or "25分钟".
     */
    public static String formatSecond02(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}

package com.tencent.ams.fusion.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Days as "yyyyMMdd" text in the device's time zone (the form order schedules use).
 */
public class DateUtil {
    public static SimpleDateFormat getLocalDateFormat() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US);
    }

    public static String getToday() {
        return getAfterTodayDate(0);
    }

    /** The day the given number of days after today (negative for days before). */
    public static String getAfterTodayDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return getLocalDateFormat().format(calendar.getTime());
    }
}

/*
 * Holds the app's shared date formats and server time zone, and turns dates into relative labels.
 * setTimeZone only stores the zone name. init applies SERVER_TIMEZONE to the process default zone,
 * DATE_SDF and both ORDER_SDFS, so init must run after any setTimeZone call for the change to take
 * effect. TIME_SDF and AM_PM are set from outside and read by getFormattedDate.
 */
package com.syvodex.client.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.syvodex.client.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {
    public static String TIMEZONE_UKRAINE = "EET";
    public static String SERVER_TIMEZONE = TIMEZONE_UKRAINE;
    public static final String TIMEZONE_RUSSIA = "MSK";

    public final static SimpleDateFormat[] ORDER_SDFS = new SimpleDateFormat[]{ // zone as +HHMM, zone as +HH:MM
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.getDefault()),
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZZZ", Locale.getDefault())
    };
    public final static SimpleDateFormat DATE_SDF = new SimpleDateFormat("EE, d MMM", Locale.getDefault());
    /**
     * This must be assigned before getFormattedDate returns any label other than "now", because
     * every other label ends with its output.
     */
    public static SimpleDateFormat TIME_SDF;
    public static boolean AM_PM = false;

    public final static void init() {
        TimeZone.setDefault(TimeZone.getTimeZone(SERVER_TIMEZONE));
        DATE_SDF.setTimeZone(TimeZone.getTimeZone(SERVER_TIMEZONE));
        ORDER_SDFS[0].setTimeZone(TimeZone.getTimeZone(SERVER_TIMEZONE));
        ORDER_SDFS[1].setTimeZone(TimeZone.getTimeZone(SERVER_TIMEZONE));
    }

    /**
     * Passing true as the first short_forms value skips the "now" check for today's dates.
     */
    public static String getFormattedDate(Context context, Date date, boolean... short_forms) {
        String result;
        if (DateUtils.isToday(date.getTime())) {
            if (short_forms.length == 0 || !short_forms[0]) {
                Calendar dateCalendar = Calendar.getInstance();
                dateCalendar.setTimeZone(TimeZone.getTimeZone(SERVER_TIMEZONE));
                dateCalendar.setTime(date);
                dateCalendar.set(Calendar.MILLISECOND, 0);
                dateCalendar.set(Calendar.SECOND, 0);
                long calendarTime = dateCalendar.getTimeInMillis();
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTimeInMillis(System.currentTimeMillis());
                nowCalendar.setTimeZone(TimeZone.getTimeZone(SERVER_TIMEZONE));
                nowCalendar.set(Calendar.MILLISECOND, 0);
                nowCalendar.set(Calendar.SECOND, 0);
                long nowTime = nowCalendar.getTimeInMillis();
                // Seconds are dropped from both times first. For example, a date of 12:00:40
                // becomes 12:00:00, and a current time of 12:14:59 becomes 12:14:00, which falls
                // within the 15 minutes, so the label is "now". At 12:16 the label is "today" plus
                // the time.
                if (nowTime >= calendarTime && nowTime <= calendarTime + 15 * 60 * 1000) {
                    result = context.getString(R.string.str_now);
                } else {
                    result = context.getString(R.string.str_today) + TIME_SDF.format(date);
                }
            } else {
                result = context.getString(R.string.str_today) + TIME_SDF.format(date);
            }
        } else if (DateUtils.isToday(date.getTime() - DateUtils.DAY_IN_MILLIS)) {
            result = context.getString(R.string.str_tomorrow) + TIME_SDF.format(date);
        } else if (DateUtils.isToday(date.getTime() + DateUtils.DAY_IN_MILLIS)) {
            result = context.getString(R.string.str_yesterday) + TIME_SDF.format(date);
        } else {
            // Any other day shows the weekday, day and month, then the "at" string, then the time,
            // with the first letter capitalized.
            result = DATE_SDF.format(date) + context.getString(R.string.str_at) + TIME_SDF.format(date);
            result = StringUtil.firstToUpperCase(result);
        }

        // When AM_PM is set, every "AM" and "PM" in the finished label is rewritten with periods.
        if (AM_PM) {
            if (result.contains("AM")) {
                result = result.replace("AM", "a.m.");
            }
            if (result.contains("PM")) {
                result = result.replace("PM", "p.m.");
            }
        }

        return result;
    }

    public static Date getNext15MinDate() {
        long time = System.currentTimeMillis();
        // 15 × 60 × 1000 = 900000 ms ahead of the current time.
        time += 15 * 60 * 1000;
        return new Date(time);
    }

    public static void setTimeZone(String timeZone) {
        SERVER_TIMEZONE = timeZone;
    }

}

package com.norlalio.parent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app reads and shows them.
 */
public class DateUtils {

    public static Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    public static Date getSystemDate() {
        return getCalendarInstance().getTime();
    }

    /**
     * Now plus the given number of days, in millis.
     */
    public static long getMinimumDate(int daysOffset) {
        Calendar calendar = getCalendarInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysOffset);
        return calendar.getTimeInMillis();
    }

    /**
     * True when the first date falls on a later day than the second.
     */
    public static boolean isAfterDay(Date first, Date second) {
        String a = getDateFormatter().format(first);
        String b = getDateFormatter().format(second);
        return a.compareTo(b) > 0;
    }

    /**
     * True when the first yyyy-MM-dd date is the same day as the second or later.
     */
    public static boolean isAfterDay(String first, String second) throws ParseException {
        return !getDateFormatter().parse(first.trim()).before(getDateFormatter().parse(second.trim()));
    }

    public static SimpleDateFormat getDateFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    }

    /**
     * A conversation date of the server in the app's "yyyy-MM-dd hh:mm a" form.
     */
    public static String getConversationDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(parsed);
    }

    /**
     * An event date of the server as yyyy-MM-dd.
     */
    public static String getEventDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : getDateFormatter().format(parsed);
    }

    static Date parse(String date) {
        if (date == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd hh:mm a", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            Date parsed = GlobalFunctions.formatToDate(date, pattern);
            if (parsed != null) {
                return parsed;
            }
        }
        return null;
    }
}

/*
 * Formats and parses the app's dates with English-locale SimpleDateFormat. When the text can't be
 * parsed, the String-input formatters return it unchanged rather than failing.
 */
package com.norlalio.parent.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting shared by the screens.
 */
public class GlobalFunctions {

    public static String formatDate(String date, String inPattern, String outPattern) {
        Date parsed = formatToDate(date, inPattern);
        return parsed == null ? date : formatDate(parsed, outPattern);
    }

    public static String formatDate(Date date, String outPattern) {
        return new SimpleDateFormat(outPattern, Locale.ENGLISH).format(date);
    }

    /**
     * A server date (ISO, "yyyy-MM-dd hh:mm a" or yyyy-MM-dd) as "dd MMM yyyy".
     */
    public static String formatDate(String date) {
        // Tries DateUtils.parse's patterns in order and uses the first that parses.
        Date parsed = DateUtils.parse(date);
        return parsed == null ? date : formatDate(parsed, "dd MMM yyyy");
    }

    public static String formatDate1(String date, String inPattern, String outPattern) {
        return formatDate(date, inPattern, outPattern);
    }

    /**
     * Any exception, such as unparseable text, a null date or an invalid pattern, becomes null.
     */
    public static Date formatToDate(String date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            // A pattern ending in a literal 'Z' marks UTC text. Without the UTC zone the time
            // would be read in the device's zone and shift by its offset.
            if (pattern.endsWith("'Z'")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            return format.parse(date);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Formats and compares wall-clock times as "yyyy-MM-dd HH:mm" strings through a lazily created
 * shared instance. Each call builds its own SimpleDateFormat, so calls from different threads
 * never share a formatter. Parsing and formatting use the device's default time zone with the US
 * locale.
 */
package com.zalbezo.gp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化 (pattern yyyy-MM-dd HH:mm)
 */
public class DateFormatUtil {

    public static final String PATTERN = "yyyy-MM-dd HH:mm";

    private static DateFormatUtil instance;

    public static synchronized DateFormatUtil getInstance() {
        if (instance == null) {
            instance = new DateFormatUtil();
        }
        return instance;
    }

    /**
     * A new formatter per call, because SimpleDateFormat keeps mutable state between parse and
     * format calls.
     */
    private SimpleDateFormat formatter() {
        return new SimpleDateFormat(PATTERN, Locale.US);
    }

    public String getCurrentTime() {
        return formatter().format(new Date());
    }

    /**
     * @return the minutes from start to end as an integer string; "0" when either does not parse
     */
    public String getDiff(String start, String end) {
        try {
            // Seconds are not part of the pattern, so the difference is a whole number of minutes.
            // For example, start "10:00" and end "11:30" on the same day give 5 400 000 ms, which
            // becomes "90". An end before the start gives a negative count.
            long diff = formatter().parse(end).getTime() - formatter().parse(start).getTime();
            return String.valueOf(diff / 60000);
        } catch (ParseException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * 毫秒时间戳格式化
     */
    public String formatTime(long millis) {
        return formatter().format(new Date(millis));
    }

    public String format(long millis) {
        // Alias of formatTime with the same pattern.
        return formatTime(millis);
    }
}

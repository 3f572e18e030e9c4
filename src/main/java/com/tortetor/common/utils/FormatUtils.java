package com.tortetor.common.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Number and date text of the shop screens. Numbers are formatted as given, with no scaling.
 */
public class FormatUtils {

    public static String format(double value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatNumber(double value, String pattern) {
        return format(value, pattern);
    }

    /**
     * A time in seconds or milliseconds (13 digits) in the given date pattern.
     */
    public static String formatDate(long time, String pattern) {
        if (String.valueOf(time).length() < 13) {
            time = time * 1000;
        }
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}

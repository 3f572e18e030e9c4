/*
 * Static helpers that turn millisecond timestamps into date and time strings, parse such strings
 * back to milliseconds, and format a countdown.
 */
package com.sina.anime.widget.chest;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 宝箱时间的格式化：日期、时间点与倒计时
 */
public class ChestBoxFormatHelper {
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * 给定毫秒时间偏移 dayOffset 天后的日期，yyyy-MM-dd
     */
    public static String fromatDate(long millis, int dayOffset) {
        // dayOffset may be negative, and the default time zone decides the calendar day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis + dayOffset * ONE_DAY);
    }

    public static String fromatYmdhmsData(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(millis);
    }

    /**
     * 纯数字按时间戳原样返回（秒或毫秒由调用方判断）；日期按 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd HH:mm 解析；无法解析为 0
     */
    public static long getMills(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        time = time.trim();
        if (TextUtils.isDigitsOnly(time)) {
            // Digit strings are returned unchanged; one too long for a long throws
            // NumberFormatException.
            return Long.parseLong(time);
        }
        // The pattern with seconds is tried first; a string that fails both patterns gives 0.
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
            } catch (ParseException e) {
            }
        }
        return 0;
    }

    /**
     * 倒计时显示，HH:mm:ss
     */
    public static String formatTime(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        // 3725000 ms gives 3725 s, shown as 01:02:05; hours don't wrap, so 90000 s shows as
        // 25:00:00, and negative input shows 00:00:00.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

/*
 * Formats, parses and compares dates and times for display, using shared SimpleDateFormat
 * instances built in the static block as well as formats built per call. Timestamps arrive as
 * seconds or milliseconds, and many methods tell them apart by digit count: a value with fewer
 * than 13 digits is taken as seconds and scaled by 1000, or has "000" appended when it is a
 * string. The relative labels are built from isToday, isYesterday/isYesterdayOf and
 * getDayDiffFromToday, and all of them compare in the device's default time zone. The countdown
 * formatters measure a target on the SystemClock.elapsedRealtime clock, not on wall-clock time.
 */
package com.tortetor.common.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateTimeUtils {

    /** yyyy-MM-dd HH:mm */
    public static final SimpleDateFormat dateMinuteDashFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** yyyy.MM.dd HH:mm */
    public static final SimpleDateFormat dateMinuteDotFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    /** yyyy-MM-dd HH:mm:ss */
    public static final SimpleDateFormat dateSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** yyyy-MM-dd-HH */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH");

    /** yyyy-MM-dd */
    public static final SimpleDateFormat dateDayDashFormat = new SimpleDateFormat("yyyy-MM-dd");

    /** yyyy.MM.dd */
    public static final SimpleDateFormat dateDayDotFormat = new SimpleDateFormat("yyyy.MM.dd");

    /** yyyy年MM月dd日 */
    public static final SimpleDateFormat chineseDateFormat;

    /**
     * yyyyMMdd
     */
    public static final SimpleDateFormat compactDateFormat;

    /** 年 yyyy */
    public static final SimpleDateFormat yearFormat;

    /** HH:mm:ss */
    public static final SimpleDateFormat timeSecondFormat;

    static {
        // 部分格式构造后未被使用
        new SimpleDateFormat("yy-MM-dd");
        chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        new SimpleDateFormat("yyyy年MM月");
        new SimpleDateFormat("MM月dd日");
        new SimpleDateFormat("yyyy年MM月dd日");
        new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        compactDateFormat = new SimpleDateFormat("yyyyMMdd");
        new SimpleDateFormat("yyyyMMddHHmmSS");
        yearFormat = new SimpleDateFormat("yyyy");
        new SimpleDateFormat("yyyy年MM月");
        new SimpleDateFormat("HH:mm");
        timeSecondFormat = new SimpleDateFormat("HH:mm:ss");
        new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    }

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss
     *
     * @param seconds 时间戳（秒）
     */
    public static String formatSecondDateTime(long seconds) {
        // Zero means "no time" and gives an empty string; any other value is taken as seconds and
        // scaled to milliseconds before formatting in the default zone.
        if (0 == seconds) {
            return "";
        }
        return dateSecondFormat.format(seconds * 1000);
    }

    /**
     * Counts the years from getEpochYear up to the current year inclusive, then adds 3 more; for a
     * current year Y the result is Y - 1966.
     */
    public static int getYearIndex() {
        int currentYear = getCurrentYear();
        int firstYear = getEpochYear();
        return currentYear - firstYear + 1 + 1 + 2;
    }

    /**
     * 获取当前年份
     */
    public static int getCurrentYear() {
        long currentTimeMillis = getCurrentTimeMillis();
        // Formats now as a four-digit year and parses it back to an int, so the year follows the
        // default time zone.
        return Integer.valueOf(yearFormat.format(currentTimeMillis));
    }

    /**
     * Uses the caller's format as given, so that format's own pattern, zone and locale apply to
     * the current wall-clock time.
     */
    public static String formatNow(SimpleDateFormat sdf) {
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * Gives yyyy-MM-dd-HH, so the value changes once an hour; ImageUrlUtils.appendImageVersion
     * uses it as its fallback version.
     */
    public static String getCurrentDateHour() {
        return formatNow(DATE_FORMAT);
    }

    /**
     * Parses the yyyyMMdd text as local midnight, shifts it by whole 24-hour spans and formats it
     * back to yyyyMMdd; a negative daysToAdd moves backwards. Null, empty or unparsable text gives
     * an empty string.
     */
    public static String addDaysToDate(String yyyyMMddDate, int daysToAdd) {
        if (!TextUtils.isEmpty(yyyyMMddDate)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                Date date = simpleDateFormat.parse(yyyyMMddDate);
                // The long literal keeps the product in long arithmetic, so large day counts do
                // not overflow int.
                long addTime = date.getTime() + daysToAdd * 86400000L;
                Date addDate = new Date(addTime);
                return simpleDateFormat.format(addDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 解析 yyyyMMdd 格式的日期
     *
     * @param dateStr str
     * @return 毫秒时间戳，失败时为 0
     */
    public static long parseCompactDate(String dateStr) {
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                // The result is local midnight of that day in milliseconds; null and empty input
                // skip parsing.
                Date date = simpleDateFormat.parse(dateStr);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * True when the current hour is strictly between the two hours, or equals startHour with
     * minute >= startMinute, or equals endHour with minute <= endMinute. When both hours are the
     * current hour, both minute checks apply. Seconds are ignored.
     */
    public static boolean isCurrentTimeInRange(int startHour, int startMinute, int endHour, int endMinute) {
        // The hour and minute come from formatting now as HH:mm in the default zone and splitting
        // on the colon.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String nowTime = sdf.format(new Date(System.currentTimeMillis()));
        String[] nowTimeArray = nowTime.split(":");
        int nowHour = Integer.parseInt(nowTimeArray[0]);
        int nowMinute = Integer.parseInt(nowTimeArray[1]);
        // This strict test can only match when startHour < endHour; for a range that wraps past
        // midnight, only the start-hour and end-hour checks below can match.
        if (startHour < nowHour && nowHour < endHour) {
            return true;
        }

        if (startHour == nowHour && nowMinute >= startMinute && (endHour != nowHour || nowMinute <= endMinute)) {
            return true;
        }

        return endHour == nowHour && nowMinute <= endMinute && (startHour != nowHour || nowMinute >= startMinute);
    }

    /**
     * 判断当前时间是否在跨凌晨的时间范围内
     * 例如：判断是否在 23:00-01:00 之间
     *
     * @param startHour   开始小时(24小时制)
     * @param startMinute 开始分钟
     * @param endHour     结束小时(24小时制)
     * @param endMinute   结束分钟
     * @return true 表示当前时间在范围内，false 表示不在
     */
    public static boolean isNowInRangeAcrossMidnight(int startHour, int startMinute, int endHour, int endMinute) {
        // Every bound, and now as well, becomes milliseconds on today's date at minute precision
        // via getTodayMillisAt, so seconds are ignored.
        long startMillis = getTodayMillisAt(startHour, startMinute);
        long endMillis;
        // An end earlier than the start means the range wraps midnight, so the end moves to
        // tomorrow; e.g. 23:00-01:00 gives a start of today 23:00 and an end of tomorrow 01:00.
        // Equal start and end stay a single minute today.
        if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
            // 跨凌晨，结束时间加一天
            endMillis = getTodayMillisAt(endHour, endMinute) + 24 * 60 * 60 * 1000;
        } else {
            endMillis = getTodayMillisAt(endHour, endMinute);
        }

        // 获取当前时间部分（时分）
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String nowTimeStr = sdf.format(new Date(System.currentTimeMillis()));
        String[] parts = nowTimeStr.split(":");
        int nowHour = Integer.parseInt(parts[0]);
        int nowMinute = Integer.parseInt(parts[1]);
        // Now is rebuilt from its hour and minute, so it is truncated to the minute like the
        // bounds.
        long nowMillis = getTodayMillisAt(nowHour, nowMinute);

        // 判断当前时间是否在跨天区间内
        // 跨凌晨时，当前时间可能在 start 到 end 之间，或者第二天早上在 start 之前
        if (nowMillis >= startMillis && nowMillis <= endMillis) {
            return true;
        }
        // 处理跨天的情况：当前时间可能在 startMillis 到 第二天的 endMillis 之间
        if (nowMillis < startMillis) {
            long nextDayNowMillis = nowMillis + 24 * 60 * 60 * 1000;
            return nextDayNowMillis >= startMillis && nextDayNowMillis <= endMillis;
        }
        return false;
    }

    /**
     * Builds a Locale.CHINA format on each call with the pattern from getPattern, so includeTime
     * adds HH:mm; the millis are rendered in the default time zone.
     */
    public static String formatMillisWithFlag(long startMillis, boolean includeTime) {
        String pattern = getPattern(includeTime);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(startMillis));
    }

    /**
     * 获取今天与指定时间相差的天数（仅同一年内，否则为 0）
     */
    public static int getDayDiffFromToday(String time) {
        // An empty string gives 0. Otherwise the result is today's day-of-year minus the given
        // one, so a later date in the same year gives a negative count and a date in any other
        // year gives 0.
        if (StringUtils.isEmpty(time)) {
            return 0;
        }
        int diffDays = 0;
        String timeMillis = time;
        // A string shorter than 13 digits is taken as seconds and padded to milliseconds; the text
        // must be all digits, or Long.valueOf throws NumberFormatException.
        if (timeMillis.length() < 13) {
            timeMillis = timeMillis + "000";
        }
        Calendar base = Calendar.getInstance();
        Date date = new Date(Long.valueOf(timeMillis));
        base.setTime(date);

        Calendar today = Calendar.getInstance();
        Date thisDay = new Date(System.currentTimeMillis());
        today.setTime(thisDay);

        // 同一个时区，同一种日历
        int lastYear = base.get(Calendar.YEAR);
        int thisYear = today.get(Calendar.YEAR);

        if (thisYear == lastYear) {
            int lastDay = base.get(Calendar.DAY_OF_YEAR);
            int currentDay = today.get(Calendar.DAY_OF_YEAR);
            diffDays = currentDay - lastDay;
        }
        return diffDays;
    }

    /**
     * Any Throwable, such as from null input or text that does not match the pattern, is turned
     * into 0.
     */
    private static long parseWithPattern(String dateString, String pattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
            Date date = sdf.parse(dateString);
            return date.getTime();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Mirrors formatMillisWithFlag: it makes the same getPattern choice with Locale.CHINA and
     * parses the text as local time.
     */
    public static long parseDateWithFlag(String s, boolean timeFlag) {
        String pattern = getPattern(timeFlag);
        return parseWithPattern(s, pattern);
    }

    /**
     * Chains through toMinutes and toSeconds, and each step truncates, so 7199999 ms gives 7199 s,
     * then 119 min, then 1 hour.
     */
    private static long toHours(long millis) {
        return toMinutes(millis) / 60L;
    }

    private static long toMinutes(long millis) {
        return toSeconds(millis) / 60L;
    }

    private static long toSeconds(long millis) {
        return millis / 1000L;
    }

    /**
     * Copies today's year, month and day from a fresh Calendar in the default zone, then sets the
     * given hour and minute with seconds and millis zeroed. Calendar is lenient by default, so
     * out-of-range values roll over; e.g. minute 60 lands on the next hour.
     */
    public static long getTodayMillisAt(int hour, int minute) {
        // 获取当前时间
        Calendar calendar = Calendar.getInstance();
        // 拷贝日期部分
        Calendar target = Calendar.getInstance();
        target.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        target.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        target.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, minute);
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);
        return target.getTimeInMillis();
    }
    /**
     * 判断是否是今天
     */
    private static boolean isToday(String time) {
        // True when both instants format to the same yyyy-MM-dd in the default zone; a string
        // shorter than 13 digits is taken as seconds.
        if (StringUtils.isEmpty(time)) {
            return false;
        }
        String timeMillis = time;
        if (timeMillis.length() < 13) {
            timeMillis = timeMillis + "000";
        }
        String thisDay = formatDate(Long.valueOf(timeMillis));
        String today = formatDate(getCurrentTimeMillis());
        return thisDay.equals(today);
    }

    /**
     * 判断是否是同一天
     */
    private static boolean isSameDay(String time1, String time2) {
        if (StringUtils.isEmpty(time1)) {
            return false;
        }
        String timeMillis = time1;
        if (timeMillis.length() < 13) {
            timeMillis = timeMillis + "000";
        }
        String thisDay = formatDate(Long.valueOf(timeMillis));
        // time2 goes straight to formatDate, which scales values of fewer than 13 digits itself,
        // so either unit works.
        String today = formatDate(Long.valueOf(time2));
        return thisDay.equals(today);
    }

    /**
     * True only when the date falls on the calendar day before today.
     * Dec 31 seen on Jan 1 gives true.
     */
    public static boolean isYesterday(String time) {
        return isYesterdayOf(time, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Both arguments may be seconds or milliseconds; time2 is the reference instant, and an empty
     * time1 gives false.
     */
    public static boolean isYesterdayOf(String time1, String time2) {
        if (StringUtils.isEmpty(time1)) {
            return false;
        }
        String timeMillis1 = time1;
        if (timeMillis1.length() < 13) {
            timeMillis1 = timeMillis1 + "000";
        }
        String timeMillis2 = time2;
        if (timeMillis2.length() < 13) {
            timeMillis2 = timeMillis2 + "000";
        }
        Calendar base = Calendar.getInstance();
        Date date = new Date(Long.valueOf(timeMillis1));
        base.setTime(date);
        // 获取要对比的时间
        Calendar today = Calendar.getInstance();
        Date thisDay = new Date(Long.valueOf(timeMillis2));
        today.setTime(thisDay);
        // Stepping the reference back one day before comparing year and day-of-year lets the check
        // cross a year boundary, since the reference's previous day is compared directly with
        // time1.
        today.add(Calendar.DAY_OF_MONTH, -1);

        // 判断前一天的日期和要对比的时间是否为同一年
        int lastYear = base.get(Calendar.YEAR);
        int thisYear = today.get(Calendar.YEAR);
        if (thisYear == lastYear) {
            // 前一天的day of year 与对比时间的day of year 相同就是昨天
            int lastDay = base.get(Calendar.DAY_OF_YEAR);
            int currentDay = today.get(Calendar.DAY_OF_YEAR);
            int diffDay = currentDay - lastDay;
            return diffDay == 0;
        }
        return false;
    }

    /**
     * 比较时间
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return int
     */
    public static int getDaysBetween(String startDate, String endDate) {
        // Both dates parse to local midnight, and the millisecond gap is divided into whole days
        // with truncation; zero, negative and failed results all give 0. E.g. an end one day after
        // the start gives 1, and an end before the start gives 0.
        long time;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            long tempTime = simpleDateFormat.parse(endDate).getTime() - simpleDateFormat.parse(startDate).getTime();
            time = tempTime / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        int days = (int) time;
        return days < 1 ? 0 : days;
    }

    /**
     * 比较天数
     */
    public static int getDaysCeil(long startTime, long endTime) {
        // The gap is divided by 86400, so both arguments are in seconds, and ceil rounds any
        // partial day up; e.g. 90000 s is about 1.04 days and gives 2, while equal times give 0.
        long time = endTime - startTime;
        return (int) Math.ceil(time / (24 * 60 * 60.0F));
    }

    /**
     * 将 “yyyy年...” 中的年份转换为秒级时间戳
     */
    public static int parseChineseYearToSeconds(String time) {
        // Logs the input, then uses only the text before the first 年; index > 0 requires at least
        // one character there.
        LogUtils.d("SHE", "dateFormatMillis===date===" + time);
        int seconds = 0;
        if (!TextUtils.isEmpty(time)) {
            int index = time.indexOf("年");
            if (index > 0) {
                String tempTime = time.substring(0, index);
                long mls = 0;
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                    // The year parses to its local start, converted to seconds; the absolute value
                    // makes years before 1970 come out positive, and on parse failure mls stays 0.
                    // The int cast keeps only values up to Integer.MAX_VALUE seconds intact.
                    mls = Math.abs(simpleDateFormat.parse(tempTime).getTime() / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                seconds = (int) (mls);
            }
        }
        return seconds;
    }

    /**
     * seconds is scaled to milliseconds and rendered as the four-digit year in the default zone.
     */
    public static String formatYear(long seconds) {
        SimpleDateFormat sdf = yearFormat;
        return sdf.format(seconds * 1000);
    }

    /**
     * 格式化相对日期时间：
     * - 1小时内：x分钟前
     * - 1天内：x小时前
     * - 1周内：x天前
     * - 否则：日期
     */
    private static String formatRelativeTime(Date date) {

        long timeMs = date.getTime();
        long nowMs = getCurrentTimeMillis();

        // 当前时间戳-date时间戳
        long diffMs = nowMs - timeMs;

        // Any instant within today returns inside this block: a past one is less than a day old,
        // and a future one has a negative diffMs, which is below a minute and so reads 刚刚. Minute
        // and hour counts truncate and are floored at 1.
        if (isToday(String.valueOf(timeMs))) {
            if (diffMs < 1000 * 60) {
                toSeconds(diffMs);
                return "刚刚";
            } else if (diffMs < 1000 * 60 * 60) {
                long diffMin = toMinutes(diffMs);
                diffMin = diffMin > 0 ? diffMin : 1;
                return diffMin + "分钟前";
            } else if (diffMs < 1000 * 60 * 60 * 24) {
                long diffHour = toHours(diffMs);
                diffHour = diffHour > 0 ? diffHour : 1;
                return diffHour + "小时前";
            }
        }
        // Older instants become 昨天, then 2 to 6 days back within the same year, and otherwise the
        // plain yyyy-MM-dd date; getDayDiffFromToday gives 0 across years, so those fall through
        // to the date.
        if (isYesterday(String.valueOf(timeMs))) {
            return "昨天";
        } else if (2 <= DateTimeUtils.getDayDiffFromToday(String.valueOf(timeMs)) &&
                DateTimeUtils.getDayDiffFromToday(String.valueOf(timeMs)) < 7) {
            return DateTimeUtils.getDayDiffFromToday(String.valueOf(timeMs)) + "天前";
        }

        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 自定义相对时间格式
     */
    public static String getRelativeDayLabel(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // Seconds are padded to milliseconds. Anything that is not today, yesterday or 2 to 6 days
        // back in the same year reads 一周前, including future days.
        time = time.length() < 13 ? (time + "000") : time;

        Date date = new Date(Long.valueOf(time));

        long timeMs = date.getTime();

        if (isToday(String.valueOf(timeMs))) {
            return "今天";
        } else if (isYesterday(String.valueOf(timeMs))) {
            return "昨天";
        } else if (2 <= DateTimeUtils.getDayDiffFromToday(String.valueOf(timeMs)) &&
                DateTimeUtils.getDayDiffFromToday(String.valueOf(timeMs)) < 7) {
            return DateTimeUtils.getDayDiffFromToday(String.valueOf(timeMs)) + "天前";
        }

        return "一周前";
    }

    /**
     * 自定义相对时间格式
     */
    public static String formatDayLabel(String time, String endTime) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        time = time.length() < 13 ? (time + "000") : time;
        // Both values are padded to milliseconds; the labels are relative to endTime rather than
        // now, and anything else falls back to yyyy-MM-dd.
        endTime = endTime.length() < 13 ? (endTime + "000") : endTime;

        Date date = new Date(Long.valueOf(time));

        long timeMs = date.getTime();

        if (isSameDay(String.valueOf(timeMs), endTime)) {
            return "今天";
        } else if (isYesterdayOf(String.valueOf(timeMs), endTime)) {
            return "昨天";
        }

        return DateTimeUtils.formatDate(Long.valueOf(time));
    }

    /**
     * 格式化为倒计时时间：天-时-分
     */
    public static String formatCountdown(long targetTime, boolean hasSeconds) {
        // targetTime must be on the SystemClock.elapsedRealtime timeline, and the remaining span
        // is truncated to whole seconds.
        long os = SystemClock.elapsedRealtime();
        long diffInSeconds = (targetTime - os) / 1000;
        StringBuilder buffer = new StringBuilder();
        // Spans up to 23h59m with hasSeconds true show hours and minutes. Everything else shows
        // days rounded up with a floor of 1天; e.g. 90000 s gives 2天.
        if (diffInSeconds <= 24 * 60 * 60 - 60 && hasSeconds) {
            long hour = diffInSeconds / (60 * 60);
            long minute = diffInSeconds % (3600) / 60;
            long remainSeconds = diffInSeconds % 60;
            // Leftover seconds round the minute up; 3599 s is 59 min plus 59 s, so minute reaches
            // 60, carries into hour and prints 1时0分.
            if (remainSeconds > 0) {
                minute++;
            }

            if (minute == 60) {
                minute = 0;
                hour++;
            }

            if (hour > 0) {
                buffer.append(hour + "时");
            }

            if (minute >= 0) {
                // With no hours, the minute is floored at 1, so 30 s left prints 1分.
                buffer.append((hour <= 0 ? Math.max(minute, 1) : minute) + "分");
            }
        } else {
            long day = diffInSeconds / (24 * 60 * 60);
            if (diffInSeconds % (24 * 60 * 60) > 0) {
                day++;
            }
            buffer.append(Math.max(day, 1) + "天");
        }

        return buffer.toString();
    }

    /**
     * 格式化为 时：分：秒
     */
    public static String formatTimeOfDay(long time) {
        // time is epoch milliseconds, formatted as HH:mm:ss in the default zone.
        SimpleDateFormat sdf = timeSecondFormat;
        return sdf.format(time);
    }

    /**
     * 格式化为倒计时时间：天-时-分
     */
    public static String formatDaysHours(long targetTime) {
        // Shows the days and hours left until an elapsedRealtime target, with hours rounded up;
        // e.g. 90061 s is 1 day, 1 hour and 61 s, so it prints 1天2时. Exactly 86400 s prints 1天,
        // and a target already reached gives an empty string.
        long os = SystemClock.elapsedRealtime();
        long diffInSeconds = (targetTime - os) / 1000;
        StringBuilder buffer = new StringBuilder();
        if (diffInSeconds > 0) {
            long day = diffInSeconds / (24 * 60 * 60); // 天
            long hour = diffInSeconds % (24 * 60 * 60) / 3600;
            long hourRemain = diffInSeconds % 3600;
            if (hourRemain > 0) {
                hour++;
            }
            // Rounding up can reach 24 hours, which carries into an extra day.
            if (hour == 24) {
                day++;
                hour = 0;
            }
            if (day > 0) {
                buffer.append(day + "天");
            }

            if (hour > 0) {
                buffer.append(hour + "时");
            }
        }
        return buffer.toString();
    }

    /**
     * 转换为相对时间
     */
    public static String getRelativeTime(long time) {
        // Negative input gives an empty string. Values under 13 digits are taken as seconds, so 0
        // becomes the epoch instant.
        if (time < 0) {
            return "";
        }
        if (String.valueOf(time).length() < 13) {
            time *= 1000;
        }
        Date currentTime = new Date(time);
        return formatRelativeTime(currentTime);
    }

    /**
     * 转换为相对时间
     */
    public static String getRelativeTimeFromString(String time) {
        if (StringUtils.isEmpty(time)) {
            return "";
        }
        // The text must be digits; seconds are padded to milliseconds before the relative
        // formatting.
        time = time.length() < 13 ? (time + "000") : time;
        long timeSeconds = Long.valueOf(time);
        Date currentTime = new Date(timeSeconds);
        return formatRelativeTime(currentTime);
    }

    /**
     * 格式化当前时间 yyyyMMdd
     *
     * @return 格式化后的时间
     */
    public static String getCurrentDateTime() {
        // Gives today's date as yyyyMMdd in the default zone, with no time part.
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf = compactDateFormat;
        return sdf.format(currentTimeMillis);
    }

    /**
     * 格式化时间 yyyyMMdd
     */
    public static String formatCompactDate(long seconds) {
        // seconds is scaled to milliseconds before formatting as yyyyMMdd.
        SimpleDateFormat sdf = compactDateFormat;
        return sdf.format(seconds * 1000);
    }

    /**
     * 格式化为倒计时时间：x天xx时xx分
     */
    public static String formatDuration(long targetTime) {
        // Once the target is ahead, all three fields print. Leftover seconds round minutes up and
        // the carries cascade; e.g. 86399 s is 23 h 59 min 59 s, the minute rounds to 60 and the
        // hour to 24, giving 1天0时0分. A target already reached gives an empty string.
        long os = SystemClock.elapsedRealtime();
        long diffInSeconds = (targetTime - os) / 1000;
        long day = 0;
        long hour = 0;
        long minute = 0;
        StringBuilder buffer = new StringBuilder();
        if (diffInSeconds > 0) {
            day = diffInSeconds / (24 * 60 * 60); // 天
            hour = diffInSeconds % (24 * 60 * 60) / 3600;
            long hourRemain = diffInSeconds % 3600;
            minute = hourRemain / 60;
            if (hourRemain % 60 > 0) {
                minute++;
            }
            if (minute == 60) {
                minute = 0;
                hour++;
            }
            if (hour == 24) {
                day++;
                hour = 0;
            }
            buffer.append(day + "天");
            buffer.append(hour + "时");
            buffer.append(minute + "分");
        }
        return buffer.toString();
    }

    public static String formatChineseDate(long seconds) {
        // Zero gives an empty string; any other value is seconds, formatted as yyyy年MM月dd日.
        if (0 == seconds) {
            return "";
        }
        SimpleDateFormat sdf = chineseDateFormat;
        return sdf.format(seconds * 1000);
    }

    /**
     * 普通显示用
     * yyyy-MM-dd
     */
    public static String formatDate(long seconds) {
        // Zero gives an empty string. A value with fewer than 13 digits is taken as seconds and
        // scaled, so a 10-digit seconds value and the matching 13-digit milliseconds value give
        // the same day.
        if (0 == seconds) {
            return "";
        }
        long time = seconds;
        String length = String.valueOf(seconds);
        if (length.length() < 13) {
            time = seconds * 1000;
        }
        SimpleDateFormat sdf = dateDayDashFormat;
        return sdf.format(time);
    }

    /**
     * 格式化日期为 yyyy.MM.dd 格式
     *
     * @param seconds 时间戳（秒或毫秒）
     * @return 格式化后的日期字符串
     */
    public static String formatDotDate(long seconds) {
        // Follows the same zero and digit-count rules as formatDate, with dots between the fields.
        if (0 == seconds) {
            return "";
        }
        long time = seconds;
        String length = String.valueOf(seconds);
        if (length.length() < 13) {
            time = seconds * 1000;
        }
        SimpleDateFormat sdf = dateDayDotFormat;
        return sdf.format(time);
    }

    /**
     * Works like formatDate but without the zero check, so 0 formats the epoch day in the default
     * zone.
     */
    public static String formatDateSeconds(long seconds) {
        long time = seconds;
        String length = String.valueOf(seconds);
        if (length.length() < 13) {
            time = seconds * 1000;
        }
        SimpleDateFormat sdf = dateDayDashFormat;
        return sdf.format(time);
    }

    public static String formatDateFromString(String seconds) {
        // Null, empty, "0" and the text "null" give an empty string; any other input must be
        // digits for Long.valueOf.
        if (seconds == null || StringUtils.isEmpty(seconds) || "0".equals(seconds) || "null".equals(seconds)) {
            return "";
        }
        String secondsMills = seconds;
        // 秒级时间戳补全为毫秒
        if (secondsMills.length() < 13) {
            secondsMills = secondsMills + "000";
        }
        long aLong = Long.valueOf(secondsMills);
        SimpleDateFormat sdf = dateDayDashFormat;
        return sdf.format(aLong);
    }

    public static String formatMinuteDateTime(long time) {
        // time is in seconds; zero gives an empty string.
        if (0 == time) {
            return "";
        }
        SimpleDateFormat sdf = dateMinuteDashFormat;
        return sdf.format(time * 1000);
    }

    /**
     * 格式化日期时间为 yyyy.MM.dd HH:mm 格式
     *
     * @param time 时间戳（秒）
     * @return 格式化后的日期时间字符串
     */
    public static String formatDotMinuteDateTime(long time) {
        if (0 == time) {
            return "";
        }
        SimpleDateFormat sdf = dateMinuteDotFormat;
        return sdf.format(time * 1000);
    }

    /**
     * The base year that getYearIndex counts from.
     */
    public static int getEpochYear() {
        return 1970;
    }

    /**
     * 带时间为 yyyy-MM-dd HH:mm，否则为 yyyy-MM-dd
     */
    private static String getPattern(boolean hasTime) {
        // Shared by formatMillisWithFlag and parseDateWithFlag, so text formatted with one flag
        // value parses back with the same flag value.
        return hasTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    }
}

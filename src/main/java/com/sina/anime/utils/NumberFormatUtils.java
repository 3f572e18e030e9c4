/*
 * Turns counts, hot values and ratios into display text. The count and hot-value formatters share
 * oneDecimal, which truncates instead of rounding, so a value never rounds up into the next unit.
 */
package com.sina.anime.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 数量显示：一万起用“万”、一亿起用“亿”，保留一位小数
 */
public class NumberFormatUtils {

    /**
     * 如 9999 → "9999"，12345 → "1.2万"，123456789 → "1.2亿"
     */
    public static String formatCountNum(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num < 100000000) {
            return oneDecimal(num / 10000d) + "万";
        }
        return oneDecimal(num / 100000000d) + "亿";
    }

    /**
     * 同 formatCountNum，但 0 及以下返回空串（点赞数为 0 时不显示数字）
     */
    public static String formatCountNum2(long num) {
        return num <= 0 ? "" : formatCountNum(num);
    }

    /**
     * 角标数量，超过 99 显示 "99+"
     */
    public static String formatCount(long num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }

    /**
     * 热度值；withUnit 为 false 时不缩写
     */
    public static String formatHotNum(double num, boolean withUnit) {
        // The cast drops any fraction, so 1234.9 shows as "1234". With withUnit false, large
        // values are also shown in full.
        if (!withUnit || num < 10000) {
            return String.valueOf((long) num);
        }
        if (num < 100000000) {
            return oneDecimal(num / 10000d) + "万";
        }
        return oneDecimal(num / 100000000d) + "亿";
    }

    /**
     * 0.5 → "50%"
     */
    public static String formattedDecimalToPercentage(double decimal) {
        NumberFormat format = NumberFormat.getPercentInstance();
        // Rounds to whole percents using the default locale's percent format, so 0.127 gives
        // "13%".
        format.setMaximumFractionDigits(0);
        return format.format(decimal);
    }

    private static String oneDecimal(double value) {
        // Rounding down keeps 99999999 at "9999.9" rather than "10000". A trailing ".0" is then
        // dropped, so 20000 shows as "2万".
        String s = BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN).toPlainString();
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}

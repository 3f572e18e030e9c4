package com.tortetor.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Price and number formatting of the pay screens (and one date format). Prices from the API
 * come in two forms: a long in cents (product_price_long, voucher_price) or a String in yuan
 * (productPrice, pay_price). The *Price/*Cents/formatDecimal methods turn cents into yuan text;
 * formatNumber formats the number as given.
 */
public class DateUtils {

    private static final String PRICE_PATTERN = "0.##";

    /**
     * A unit of a large count: numbers of at least value are divided by it and get name appended,
     * e.g. 10000 "万".
     */
    public static class NumberUnit {
        public long value;
        public String name;

        public NumberUnit(long value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    private static String format(double value, String pattern, RoundingMode roundingMode) {
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(roundingMode);
        return format.format(value);
    }

    private static double centsToYuan(double cents) {
        return new BigDecimal(cents).divide(new BigDecimal(100)).doubleValue();
    }

    /**
     * The number as given, e.g. 15 with "0.##" gives "15".
     */
    public static String formatNumber(double value, String pattern) {
        return format(value, pattern, RoundingMode.HALF_UP);
    }

    /**
     * Uses the largest unit the value reaches; e.g. 123456 with "0.#", 万 and 亿 gives "12.3万" when
     * rounding down. Below every unit the value is formatted alone.
     */
    public static String formatNumber(double value, RoundingMode roundingMode, String pattern, NumberUnit... units) {
        NumberUnit unit = null;
        for (NumberUnit item : units) {
            if (value >= item.value && (unit == null || item.value > unit.value)) {
                unit = item;
            }
        }
        if (unit == null) {
            return format(value, pattern, roundingMode);
        }
        double scaled = new BigDecimal(value).divide(new BigDecimal(unit.value)).doubleValue();
        return format(scaled, pattern, roundingMode) + unit.name;
    }

    public static String formatWithUnits(double value, RoundingMode roundingMode, String pattern, NumberUnit... units) {
        return formatNumber(value, roundingMode, pattern, units);
    }

    /**
     * Cents as yuan, e.g. 1250 gives "12.5".
     */
    public static String formatPrice(long cents) {
        return formatPrice(cents, PRICE_PATTERN);
    }

    public static String formatPrice(long cents, String pattern) {
        return format(centsToYuan(cents), pattern, RoundingMode.HALF_UP);
    }

    /**
     * A yuan amount as text, e.g. "6.00" gives "6"; text that is no number is returned as it is.
     */
    public static String formatPrice(String yuan) {
        try {
            return format(new BigDecimal(yuan).doubleValue(), PRICE_PATTERN, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return yuan;
        }
    }

    public static String format(String yuan) {
        return formatPrice(yuan);
    }

    public static String formatCents(long cents, String pattern) {
        return formatPrice(cents, pattern);
    }

    public static String centsToPrice(long cents) {
        return formatPrice(cents);
    }

    public static String convertPrice(long cents) {
        return formatPrice(cents);
    }

    /**
     * Cents (may carry a fraction, e.g. a monthly share) as yuan.
     */
    public static String formatDecimal(double cents, String pattern) {
        return format(centsToYuan(cents), pattern, RoundingMode.HALF_UP);
    }

    /**
     * A yuan amount as text in cents, e.g. "6.5" gives 650; text that is no number gives 0.
     */
    public static long parsePrice(String yuan) {
        try {
            return new BigDecimal(yuan).multiply(new BigDecimal(100)).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A time in seconds or milliseconds (13 digits) in the given date pattern.
     */
    public static String format(long time, String pattern) {
        if (String.valueOf(time).length() < 13) {
            time = time * 1000;
        }
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}

/*
 * Stateless string helpers. The regular expressions are compiled once as constants and shared by
 * the checks. Many public methods are aliases that forward to one implementation, so a change to
 * that one reaches all its aliases. Most methods that take text are gated by isEmpty. Count
 * formatting divides with BigDecimal, truncates, and then trims trailing zeros.
 */
package com.sina.anime.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tortetor.common.db.UserBean;

import data.orm.DbHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、手机号/密码/昵称校验、链接提取、数量格式化（万/亿）、星座名。
 */
public class StringUtils {

    /**
     * Eleven digits starting with 1.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * \p{Punct} covers ASCII punctuation only, so spaces and Chinese characters fail. The length
     * must be 6 to 16.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9\\p{Punct}]{6,16}$");
    /**
     * 2 to 16 characters, each a CJK unified ideograph, an ASCII letter, a digit, an underscore or
     * a hyphen.
     */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]{2,16}$");
    private static final Pattern URL = Pattern.compile("(https?://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#!;*()\\[\\]$']*[\\w\\-@?^=%&/~+#])?",
            Pattern.CASE_INSENSITIVE);
    /**
     * A topic is the text between two # signs with no # inside, such as "#topic#".
     */
    private static final Pattern WEIBO_TOPIC = Pattern.compile("#[^#]+#");

    /**
     * 星座名，下标 = 星座 id - 1，与星座选择框图标的顺序相同
     */
    private static final String[] CONSTELLATIONS = {"白羊座", "天秤座", "金牛座", "天蝎座", "双子座", "射手座",
            "巨蟹座", "摩羯座", "狮子座", "水瓶座", "处女座", "双鱼座"};

    public static boolean isEmpty(CharSequence str) {
        // contentEquals makes the four-letter text "null" count as empty as well.
        return str == null || str.length() == 0 || "null".contentEquals(str);
    }

    public static boolean isPhoneNum(String phone) {
        // Spaces are removed before matching, so formatted input such as "138 1234 5678" passes.
        return phone != null && PHONE.matcher(phone.replace(" ", "").trim()).matches();
    }

    public static boolean isPhoneNumber(String phone) {
        return isPhoneNum(phone);
    }

    /**
     * 手机号中间四位打码，如 "13812345678" → "138****5678"；不是 11 位时原样返回
     */
    public static String maskPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters. Any 11-character string is masked, whether or
        // not it is all digits.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNum(phone);
    }

    public static boolean isValidInput(String input) {
        return isPhoneNum(input);
    }

    /**
     * 号码不可用（不是有效手机号）时为 true
     */
    public static boolean isPhoneUsed(String phone) {
        // Simply the negation of isPhoneNum. No lookup of the number is made.
        return !isPhoneNum(phone);
    }

    /**
     * 6-16 位字母、数字或符号
     */
    public static boolean isLegitimacyPassWord(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidPassword(String password) {
        return isLegitimacyPassWord(password);
    }

    public static boolean isUserNickName(String nickName) {
        return nickName != null && NICKNAME.matcher(nickName).matches();
    }

    public static boolean isValidNickname(String nickName) {
        return isUserNickName(nickName);
    }

    public static boolean isUrl(String str) {
        // The whole trimmed string must be a link. To find a link inside text, use getUrl.
        return !isEmpty(str) && URL.matcher(str.trim()).matches();
    }

    /**
     * 取出文字里的第一个链接，没有时返回空串
     */
    public static String getUrl(String str) {
        if (isEmpty(str)) {
            return "";
        }
        Matcher matcher = URL.matcher(str);
        // find() scans from the start, so only the first match is returned.
        return matcher.find() ? matcher.group() : "";
    }

    public static Matcher isWeiboTopic(String content) {
        // Returns a matcher that has not been run yet; callers loop with find() to visit each
        // topic. A null content is read as empty text.
        return WEIBO_TOPIC.matcher(content == null ? "" : content);
    }

    /**
     * 把中文（全角）标点换成英文（半角）标点
     */
    public static String filterChineseSymbols(String str) {
        if (isEmpty(str)) {
            return str;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\u3000') {
                chars[i] = ' ';
            } else if (c == '【') {
                chars[i] = '[';
            } else if (c == '】') {
                chars[i] = ']';
            } else if (c == '。') {
                chars[i] = '.';
            } else if (c == '、') {
                chars[i] = ',';
            } else if (c == '“' || c == '”') {
                chars[i] = '"';
            } else if (c == '‘' || c == '’') {
                chars[i] = '\'';
            } else if (c > '\uFF00' && c < '\uFF5F' && !Character.isLetterOrDigit(c)) {
                chars[i] = (char) (c - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * 超过 maxLength 个字时截断并加“...”
     */
    public static String getEllipsizeText(String text, int maxLength) {
        if (isEmpty(text) || text.length() <= maxLength) {
            // Null gives the empty string. Other text at or under the limit is returned as is, and
            // so is the text "null".
            return text == null ? "" : text;
        }
        // maxLength counts UTF-16 chars, so "abcdef" with a limit of 4 gives "abcd...".
        return text.substring(0, maxLength) + "...";
    }

    public static void copy(Context context, String content) {
        if (context == null || content == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, content));
        }
    }

    public static String[] split(String str, String separator) {
        if (isEmpty(str)) {
            return new String[0];
        }
        // Pattern.quote makes the separator literal, so "." or "|" splits as written. String.split
        // drops trailing empty pieces.
        return str.split(Pattern.quote(separator));
    }

    public static String[] splitSting(String str, String separator) {
        return split(str, separator);
    }

    public static int parseInt(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            // Invalid or out-of-range numbers fall back to 0, just as null and empty text do.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getRandom(int bound) {
        // A new Random is made on each call. A bound of 0 or less gives 0 instead of an exception.
        return bound <= 0 ? 0 : new Random().nextInt(bound);
    }

    /**
     * 括号（中英文）里的文字染成 color
     */
    public static CharSequence makeParenthesisHighLight(String text, int color) {
        if (isEmpty(text)) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        // A bracket opened in either width can be closed in either width. With nested brackets,
        // the match ends at the first closer.
        Matcher matcher = Pattern.compile("[(（][^)）]*[)）]").matcher(text);
        while (matcher.find()) {
            span.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 登录用户的星座 id，未登录或未设置时为 0
     */
    public static int getConstellationId() {
        try {
            UserBean user = DbHelper.first(UserBean.class);
            return user != null ? user.constellation : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getConstellationName(int id) {
        // Valid ids are 1 to 12. Anything else gives an empty name.
        if (id < 1 || id > CONSTELLATIONS.length) {
            return "";
        }
        return CONSTELLATIONS[id - 1];
    }

    /**
     * 不足一万原样，一万起“x.x万”，一亿起“x.x亿”
     */
    public static String formatNumber(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num < 100000000) {
            // 12345 becomes 12345/10000 = 1.2345, which is cut to 1.2 and shown as "1.2万". 20000
            // gives "2.0", which becomes "2万".
            return trimZero(scale(num, 10000, 1)) + "万";
        }
        return trimZero(scale(num, 100000000, 1)) + "亿";
    }

    public static String formatTenNum(long num) {
        return formatNumber(num);
    }

    public static String formatNum(long num) {
        return formatNumber(num);
    }

    public static String formatWanNum(long num) {
        return formatNumber(num);
    }

    /**
     * 同 formatNumber，保留两位小数
     */
    public static String formatNumKeep2Decimal(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        if (num < 100000000) {
            // 15000 gives "1.50", which is trimmed to "1.5万".
            return trimZero(scale(num, 10000, 2)) + "万";
        }
        return trimZero(scale(num, 100000000, 2)) + "亿";
    }

    private static String scale(long num, long unit, int decimals) {
        // Dividing at a fixed scale with RoundingMode.DOWN truncates, so 99999999 stays "9999.9"
        // instead of rounding up.
        return new BigDecimal(num).divide(new BigDecimal(unit), decimals, RoundingMode.DOWN).toPlainString();
    }

    private static String trimZero(String value) {
        if (value.contains(".")) {
            // Zeros are only stripped after a decimal point, so a whole number such as "100" keeps
            // its zeros.
            value = value.replaceAll("0+$", "");
            if (value.endsWith(".")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }
}

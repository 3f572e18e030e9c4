package com.tortetor.common.utils;

/**
 * Plain string checks of the common module.
 */
public class StringUtils {

    /**
     * Only null and "" are empty; blanks and the text "null" are not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Text longer than maxLength keeps its first maxLength chars followed by the marker; null
     * gives "".
     */
    public static String truncate(String text, int maxLength, String marker) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + marker;
    }
}

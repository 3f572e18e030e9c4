/*
 * Undoes a fixed set of HTML entities by plain string replacement, one entity at a time in array
 * order. Text without entities comes back unchanged.
 */
package com.sina.anime.utils;

/**
 * 服务端返回的文字带 HTML 转义（&amp;lt; 等），显示前还原
 */
public class StringHelper {

    private static final String[][] ESCAPES = {
            {"&lt;", "<"}, {"&gt;", ">"}, {"&quot;", "\""}, {"&#39;", "'"}, {"&apos;", "'"},
            {"&nbsp;", " "}, {"&amp;", "&"}
    };

    /**
     * 还原转义字符，如 "a &amp;lt; b" → "a < b"；&amp;amp; 最后还原，避免二次还原
     */
    public static String getEscapedRevertString(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (String[] escape : ESCAPES) {
            result = result.replace(escape[0], escape[1]);
        }
        return result;
    }

    /**
     * Forwards to getEscapedRevertString, so it reverts entities rather than adding them.
     */
    public static String setEscapedString(String text) {
        return getEscapedRevertString(text);
    }
}

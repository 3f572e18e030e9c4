/*
 * Highlights every case-insensitive match of a keyword in a TextView.
 */
package com.sina.anime.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * 搜索结果里把关键字染色
 */
public class TextSpanUtils {

    /**
     * 显示 text，其中每处 keyword（不分大小写）染成 color
     */
    public static void setHighLightColorSpan(TextView textView, int color, String text, String keyword) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Both strings are lowercased with Locale.ROOT, so matching does not depend on the device
        // language. Indexes found in the lowered text are applied to the original text.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aaa" with "aa"
            // colors only the first two characters.
            index = lowerText.indexOf(lowerKey, index + keyword.length());
        }
        textView.setText(span);
    }
}

/*
 * Sets the text on a TextView, doing nothing when the view is null.
 */
package com.sina.anime.utils;

import android.widget.TextView;

/**
 * 正文文字显示
 */
public class TextViewUtils {

    public static void setContent(TextView textView, String content) {
        if (textView != null) {
            textView.setText(content);
        }
    }
}

/*
 * Null-safe helpers that write a fixed label prefix plus a value into a TextView for author,
 * update and reading-progress lines. Each one does nothing when the TextView is null, and the
 * overloads differ only in value type and label.
 */
package com.sina.anime.ui.helper;

import android.annotation.SuppressLint;
import android.widget.TextView;

public class ComicViewHelper {

    @SuppressLint("SetTextI18n")
    public static void setAuthorText(TextView textView, String authorText) {
        if (textView != null) {
            textView.setText("作者：" + authorText);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void setUpdateText(TextView textView, String chapterName) {
        if (textView != null) {
            textView.setText("更新：" + chapterName);
        }
    }

    @SuppressLint("SetTextI18n")
    public static void setHistoryText(TextView tvLookHistory, String comment) {
        if (tvLookHistory != null) {
            tvLookHistory.setText("上次看到：" + comment);
        }
    }

    /**
     * 看到多少话
     */
    @SuppressLint("SetTextI18n")
    public static void setHistoryText(TextView tvLookHistory, int comment) {
        if (tvLookHistory != null) {
            // The int count is placed between a prefix and a unit suffix, so 12 shows as the
            // prefix, then 12, then the suffix.
            tvLookHistory.setText("看到：" + comment + "话");
        }
    }

    /**
     * 更新多少话
     */
    @SuppressLint("SetTextI18n")
    public static void setUpdateText(TextView tvUpdate, int comment) {
        // A negative count leaves the view's existing text untouched instead of writing a negative
        // number.
        if (tvUpdate != null && comment >= 0) {
            tvUpdate.setText("更新：" + comment);
        }
    }

    /**
     * 更新集数的差值
     *
     * @param leftTips    左边提示  看到多少话
     */
    @SuppressLint("SetTextI18n")
    public static void setUpdateText(TextView tvUpdate, String mUpdateDiff, String leftTips) {
        if (tvUpdate != null) {
            // Puts leftTips first, then a fixed separator, then mUpdateDiff, so a progress label
            // and the latest update share one line.
            tvUpdate.setText(leftTips + " 更至 " + mUpdateDiff);
        }
    }
}

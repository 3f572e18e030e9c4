/*
 * Shows a chapter name in a TextView after passing it through StringUtils.filterChineseSymbols.
 */
package com.sina.anime.ui.helper;

import android.widget.TextView;

import com.sina.anime.utils.StringUtils;

/**
 * 章节名显示
 */
public class ChapterTextHelper {

    public static void setChapterText(TextView textView, String chapterName) {
        textView.setText(StringUtils.filterChineseSymbols(chapterName));
    }
}

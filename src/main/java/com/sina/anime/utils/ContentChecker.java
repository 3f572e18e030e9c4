/*
 * check returns true when id is null or empty, false otherwise.
 */
package com.sina.anime.utils;

import android.text.TextUtils;

/**
 * 举报前检查内容：没有帖子 id 的内容无从举报
 */
public class ContentChecker {

    public static boolean check(String id, String content, String userId) {
        return TextUtils.isEmpty(id);
    }
}

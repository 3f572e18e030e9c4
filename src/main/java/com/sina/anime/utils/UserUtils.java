package com.sina.anime.utils;

import android.os.Build;

/**
 * 用户页面相关的判断
 */
public class UserUtils {

    /**
     * 页面可见时是否需要重设状态栏：4.4 及以上页面让出了状态栏高度，需要重新打开状态栏
     */
    public static boolean needRefresh() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}

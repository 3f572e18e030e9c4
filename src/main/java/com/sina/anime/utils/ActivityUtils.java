/*
 * Starts an activity by class with no extras, doing nothing for a null context.
 */
package com.sina.anime.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开不带参数的页面
 */
public class ActivityUtils {

    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, clazz);
        // A non-Activity context such as the application has no task of its own, so Android
        // requires FLAG_ACTIVITY_NEW_TASK there and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

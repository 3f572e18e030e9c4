/*
 * Starts activities from a Context, either by viewing a URI or by opening an activity class.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tortetor.common.utils.LogUtils;

public class IntentUtils {
    public static void jump2(Context context, String uri) {
        // Strings that StringUtils.isUrl rejects are ignored without notice; start failures such
        // as no matching app are logged, not thrown.
        if (StringUtils.isUrl(uri)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.error("IntentUtils--uri", e.getMessage());
            }
        }
    }

    /**
     * There is no catch here, so a failure to start propagates to the caller.
     */
    public static void jump2(Context context, Class activityClazz) {
        Intent intent = new Intent(context, activityClazz);
        context.startActivity(intent);
    }
}

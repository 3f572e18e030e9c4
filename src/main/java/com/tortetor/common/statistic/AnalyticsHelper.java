/*
 * Thin static wrapper over Umeng's MobclickAgent for page timing and custom events. startPage and
 * endPage take a page object: for an Activity they also report resume or pause, and when
 * isTouchPage is set they start or end a page named by the object's simple class name. Custom
 * events go through trackEvent, with or without a parameter map.
 */
package com.tortetor.common.statistic;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.StringRes;

import com.sina.anime.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.tortetor.common.utils.AppContext;
import com.tortetor.common.utils.LogUtils;

import java.util.HashMap;

/**
 * @des umeng statistics
 */
public class AnalyticsHelper {

    public static void endPage(Object obj, boolean isTouchPage) {
        if (obj == null) {
            return;
        }
        if (isTouchPage) {
            // The page is ended before the Activity pause, mirroring startPage, which resumes
            // first and starts the page after.
            MobclickAgent.onPageEnd(String.valueOf(obj.getClass().getSimpleName()).intern());
        }
        if (obj instanceof Activity) {
            MobclickAgent.onPause((Activity) obj);
        }
    }

    public static void startPage(Object obj, boolean isTouchPage) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Activity) {
            MobclickAgent.onResume((Activity) obj);
        }
        if (isTouchPage) {
            MobclickAgent.onPageStart(String.valueOf(obj.getClass().getSimpleName()).intern());
        }
    }

    /**
     * 自定义事件
     */
    public static void trackEventByRes(@StringRes int stringRes) {
        // Resolves the string resource to its text and passes that on as the event id.
        trackEventText(AppUtils.getString(stringRes));
    }

    public static void trackEventText(String eventId) {
    }

    public static void trackEvent(String eventId) {
        // AppContext is initialised before its context is handed to MobclickAgent.
        AppContext.init();
        MobclickAgent.onEvent(AppContext.getContext(), eventId);
        LogUtils.info("友盟自定义事件", eventId);
    }

    public static void trackEventWithParams(String eventId, HashMap<String, String> params) {
        // A null or empty map falls back to the plain event without parameters.
        if (params == null || params.isEmpty()) {
            trackEvent(eventId);
        } else {
            AppContext.init();
            MobclickAgent.onEvent(AppContext.getContext(), eventId, params);
            LogUtils.info("友盟自定义事件", eventId.concat(" ").concat(params.toString()));
        }
    }
}

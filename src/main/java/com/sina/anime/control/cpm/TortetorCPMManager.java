/*
 * Declares the callback interfaces used around rewarded-video ads and pay-info requests, and holds
 * the static state and shared user request object for that flow.
 */
package com.sina.anime.control.cpm;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.sina.anime.bean.user.UserPayInfoBean;

import app.api.UserRequest;

public class TortetorCPMManager {

    /**
     * Callback covering each step of a rewarded video: show, success, error with a code, and
     * close.
     */
    public interface CPMRewardVideoShowCallback{
        void showRewardVideo(TTRewardVideoAd rewardVideoAd);
        void onAdSuccess();
        void onAdError(int code);
        void onClose();
    }

    private static boolean isShowCPMTipsDialog;
    private static String popTipsText = "";
    private static String popTipsButton = "";
    private static boolean isRequestCPMService;
    private static UserRequest userService;

    static {
        // Created once when the class loads, with a null argument, and shared by all static
        // methods.
        userService = new UserRequest(null);
    }

    /**
     * Receives the user's pay info once a request succeeds.
     */
    public interface RequestListener {
        void onSuccess(UserPayInfoBean payInfoBean);
    }

    public static void requestCPMNumber(final String loadUrl,
                                        final String loadType,
                                        final boolean isSensitive,
                                        final String callbackData,
                                        final RequestListener listener) {
    }

    public static void showCPMTipsDialog(final String dialogUrl,
                                         final String dialogText,
                                         final String loadType) {
    }

}

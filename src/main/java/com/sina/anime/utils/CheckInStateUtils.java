/*
 * Tracks whether the user has checked in today and, when logged in with network, refreshes it from
 * the server at most once a minute unless forced. The static fields are shared by every caller. A
 * parsed response is posted on RxBus as an EventCheckIn and copied into AppOutRewardDialog.isSign.
 */
package com.sina.anime.utils;

import androidx.annotation.NonNull;

import com.sina.anime.rxbus.EventCheckIn;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.dialog.AppOutRewardDialog;
import com.tortetor.common.bean.app.ObjectBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.NetworkUtils;

import app.api.SignApi;
import callback.ParserSubscriber;

import org.json.JSONObject;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 功能描述：检查是否签到
 */
public class CheckInStateUtils {

    // 今天访客是否已签到
    private static Boolean TODAY_CHECKIN_STATUS;

    /**
     * Time of the last parsed success; 0 means no throttle applies.
     */
    private static long lastRefreshTime = 0;

    /**
     * In-flight guard, cleared by both callbacks and by a forced call.
     */
    private static boolean isRequesting = false;

    public static boolean getTodayCheckinStatus() {
        return TODAY_CHECKIN_STATUS == null ? false : TODAY_CHECKIN_STATUS.booleanValue();
    }

    /**
     * 已登录且网络可用时请求今日签到状态，一分钟内不重复请求
     */
    public static void requestCheckInState(boolean isForceUpdate) {
        // The response never sets this cached flag, so until setTodayCheckinStatus is called every
        // request is forced.
        if (TODAY_CHECKIN_STATUS == null) {
            isForceUpdate = true;
        }
        if (isForceUpdate) {
            // Forcing clears both the throttle and the in-flight flag, so a new request starts
            // even if an earlier one has not returned.
            lastRefreshTime = 0;
            isRequesting = false;
        }
        // E.g. with a last refresh at T, a call at T+30000 ms is skipped and one at T+60001 ms
        // proceeds.
        if (System.currentTimeMillis() - lastRefreshTime > 60000 && isRequesting == false) {
            if (LoginHelper.isLogin() && NetworkUtils.isNetworkAvailable()) {
                isRequesting = true;

                // 请求今日签到状态
                SignApi signApi = new SignApi(null);
                signApi.fetchTodayStatus(new ParserSubscriber<ObjectBean>(null) {
                    @Override
                    protected void onError(@NonNull ApiException ex) {
                        // lastRefreshTime is left as is, so after a failure the next call may
                        // retry at once.
                        isRequesting = false;
                    }

                    @Override
                    protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean codeMsg) {
                        isRequesting = false;
                        if (data != null && data.mObject != null && data.mObject instanceof JSONObject) {
                            JSONObject dataJson = (JSONObject) data.mObject;
                            // optInt gives 0 when the key is missing, which counts as not checked
                            // in.
                            int signState = dataJson.optInt("today_checkin_status");
                            RxBus.post(new EventCheckIn().setEventType(signState == 1));
                            lastRefreshTime = System.currentTimeMillis();
                            AppOutRewardDialog.isSign = signState == 1;
                        }
                    }
                });
            }
        }
    }

    public static void setTodayCheckinStatus(boolean isChecked) {
        TODAY_CHECKIN_STATUS = isChecked;
    }
}

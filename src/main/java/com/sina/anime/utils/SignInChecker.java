/*
 * Asks SignApi for today's sign-in status and passes the result to Callback. Only the
 * today_checkin_status field of a JSONObject payload is read.
 */
package com.sina.anime.utils;

import androidx.annotation.NonNull;

import com.sina.anime.base.BaseActivity;
import com.tortetor.common.bean.app.ObjectBean;

import org.json.JSONObject;

import app.api.SignApi;
import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 请求今日签到状态，把结果（true 为已签到）交给回调；请求失败不回调
 */
public class SignInChecker {

    public interface Callback {
        void onChecked(boolean isChecked);
    }

    public static void check(BaseActivity activity, Callback callback) {
        new SignApi(activity).fetchTodayStatus(new ParserSubscriber<ObjectBean>() {
            @Override
            protected void onSuccess(@NonNull ObjectBean data, CodeMsgBean codeMsg) {
                // A payload that is not a JSONObject ends without a callback. Within a JSONObject,
                // a missing field reads as 0, and only the value 1 gives true.
                if (data.mObject instanceof JSONObject) {
                    callback.onChecked(((JSONObject) data.mObject).optInt("today_checkin_status") == 1);
                }
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
            }
        });
    }
}

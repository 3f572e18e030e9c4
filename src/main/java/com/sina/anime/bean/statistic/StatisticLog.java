package com.sina.anime.bean.statistic;

import android.os.Build;
import android.text.TextUtils;

import com.sina.anime.sharesdk.account.CreditCounter;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.DeviceUtils;

import java.util.UUID;

public abstract class StatisticLog {

    String user_id;
    String attach_info;
    static String source_id = "";
    static String platform = "";
    static String device_id = "";
    static String sys_version = "";
    static String app_version = "";
    static String device_model = "";

    public static final String SPLITE_STRING = "\u0001";
    public static String session_id;

    public StatisticLog() {
        attach_info = "";
        user_id = "";
        session_id = getSessionId();
        if (CreditCounter.getUserId() == null) {
            user_id = "";
        } else {
            user_id = CreditCounter.getUserId();
        }
    }

    public static String getSessionId() {
        if (session_id == null) {
            session_id = UUID.randomUUID().toString();
        }
        return session_id;
    }

    public void upload() {
        if (TextUtils.isEmpty(source_id)) {
            source_id = AppUtils.getChannelName();
        }

        if (TextUtils.isEmpty(platform)) {
            platform = "Android";
        }

        if (TextUtils.isEmpty(device_id)) {
            device_id = DeviceUtils.getDeviceId();
        }

        if (TextUtils.isEmpty(sys_version)) {
            sys_version = getSysVersion();
        }

        if (TextUtils.isEmpty(device_model)) {
            device_model = getDeviceModel();
        }

        if (TextUtils.isEmpty(app_version)) {
            app_version = getAppVersion();
        }
    }

    public abstract String toDebugString();

    public static String getDeviceModel() {
        return (Build.BRAND + " " + Build.MODEL).trim();
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return AppUtils.getVersionName() + "(20190529)";
    }
}

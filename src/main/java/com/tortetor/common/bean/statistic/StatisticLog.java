package com.tortetor.common.bean.statistic;

import android.os.Build;
import android.text.TextUtils;

import data.orm.DbHelper;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.UuidUtils;

import java.util.UUID;

public abstract class StatisticLog {

    public static final String SPLITE_STRING = "\u0001";
    public String user_id = "";    // 用户id
    public static String device_id = "";    // 设备id
    public static String sys_version = "";  // 设备系统版本
    public static String device_model = ""; // 设备型号，例如华为 mate9
    public static String app_version = "";  // app版本
    public String attach_info = "";    // 附加信息
    public static String session_id;        // 会话id
    public static String source_id = "";      // app渠道来源
    public static String platform = "";      // Android/IOS 平台

    public StatisticLog() {
        session_id = getSessionId();
        UserBean bean = DbHelper.first(UserBean.class);
        user_id = bean != null ? bean.userId : "";
    }

    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return (Build.BRAND + " " + Build.MODEL).trim();
    }

    public static String getSessionId() {
        if (session_id == null) {
            session_id = UUID.randomUUID().toString();
        }
        return session_id;
    }

    public static String getAppVersion() {
        return "" + AppUtils.getVersionName();
    }

    public void upload(){
        if (TextUtils.isEmpty(source_id)) {
            source_id = AppUtils.getChannelName();
        }
        if (TextUtils.isEmpty(platform)) {
            platform = "Android";
        }
        if (TextUtils.isEmpty(device_id)) {
            device_id = UuidUtils.getUuid();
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

}

package com.sina.anime.utils.statistics;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.bean.statistic.PointLog;

/**
 * 登录页打点：登录方式点击、一键登录、其他方式、登录成功
 */
public class LoginStatistics {

    public static void clickLoginType(String type, int index) {
        PointLog.upload(new String[]{"type", "index"}, new Object[]{type, index}, "99", "032", "002");
    }

    public static void clickOneKeyLogin(String type) {
        PointLog.upload(new String[]{"type"}, new String[]{type}, "99", "032", "003");
    }

    public static void clickOtherLogin(String type) {
        PointLog.upload(new String[]{"type"}, new String[]{type}, "99", "032", "004");
    }

    public static void loginSuccess(String type) {
        PointLog.upload(new String[]{"type", "user_id"}, new String[]{type, LoginHelper.getUserId()}, "99", "032", "005");
    }

    public static void phoneLoginSuccess(String phone, String origin) {
        PointLog.upload(new String[]{"phone", "user_id", "origin"}, new Object[]{phone, LoginHelper.getUserId(), origin}, "99", "032", "001");
    }
}

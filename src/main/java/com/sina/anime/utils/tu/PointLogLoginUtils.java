/*
 * Reports login, registration and sign-out events through PointLog.upload with fixed code strings.
 * Registration and login success also attach the user id, read from LoginHelper at the moment of
 * the call.
 */
package com.sina.anime.utils.tu;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.bean.statistic.PointLog;

//登录注册页面点击打点统计工具类
public class PointLogLoginUtils {

    public static void register_success(String phone, String origin) {
        // Values go in an Object array here, unlike the String arrays used elsewhere, so the user
        // id is passed exactly as LoginHelper returns it.
        PointLog.upload(new String[]{"phone", "user_id", "origin"},
                new Object[]{phone, LoginHelper.getUserId(), origin},
                "99", "032", "001");
    }

    public static void login_success(String accountType) {
        PointLog.upload(new String[]{"login", "user_id"},
                new Object[]{accountType, LoginHelper.getUserId()},
                "99", "031", "001");
    }

    public static void click_one_key_click(String accountType) {
        PointLog.upload(new String[]{"type"},
                new String[]{accountType},
                "99", "076", "002");
    }

    public static void click_login_type(String accountType, int pos) {
        // pos is sent as its decimal string under the "index" key.
        PointLog.upload(new String[]{"type", "index"},
                new String[]{accountType, String.valueOf(pos)},
                "99", "076", "001");
    }

    public static void click_sign_out() {
        PointLog.upload("04", "040", "001");
    }

    public static void click_other_login_type(String type) {
        PointLog.upload(new String[]{"type"},
                new String[]{type},
                "99", "076", "003");
    }


}

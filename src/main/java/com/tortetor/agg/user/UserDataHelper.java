package com.tortetor.agg.user;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.LogUtils;

import data.orm.DbHelper;

/**
 * The mall's view of the signed-in user: the app's login state and the wallet cached in the local
 * table (MyWalletBean), which the pay replies keep up to date.
 */
public class UserDataHelper {

    public static boolean isLogin() {
        return LoginHelper.isLogin();
    }

    public static String getUserId() {
        return LoginHelper.getUserId();
    }

    public static UserBean getUserBean() {
        return LoginHelper.getUserData();
    }

    /**
     * The cached wallet, or null when none is cached (or the table can't be read).
     */
    public static MyWalletBean getWalletBean() {
        try {
            return DbHelper.first(MyWalletBean.class);
        } catch (Exception e) {
            LogUtils.error("getWalletBean() " + e.getMessage());
            return null;
        }
    }

    /**
     * 是否免密支付
     */
    public static boolean isPayPasswordFree() {
        MyWalletBean walletBean = getWalletBean();
        return walletBean != null && walletBean.isPayWithoutPwd();
    }
}

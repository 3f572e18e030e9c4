package com.tortetor.agg.helper;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.agg.db.MyWalletBean;

/**
 * Login and wallet state as the mall's pages ask for it: the app's login, the cached wallet.
 */
public class UserDataHelper {

    public static boolean isLogin() {
        return LoginHelper.isLogin();
    }

    public static String getUserId() {
        return LoginHelper.getUserId();
    }

    /**
     * The cached wallet (balance, pay password state), or null when none is cached.
     */
    public static MyWalletBean getUserInfo() {
        return com.tortetor.agg.user.UserDataHelper.getWalletBean();
    }

    /**
     * 是否免密支付
     */
    public static boolean isPayPasswordFree() {
        MyWalletBean walletBean = getUserInfo();
        return walletBean != null && walletBean.isPayWithoutPwd();
    }
}

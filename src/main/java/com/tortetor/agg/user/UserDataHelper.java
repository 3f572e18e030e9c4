package com.tortetor.agg.user;

import com.tortetor.agg.db.MyWalletBean;
import com.tortetor.common.db.UserBean;
import com.tortetor.common.utils.LogUtils;

import data.orm.DbHelper;

/**
 * The signed-in user and the wallet the mall keeps in the local tables; the pay replies keep the
 * wallet up to date.
 */
public class UserDataHelper {

    /**
     * The stored user, or null when nobody is signed in.
     */
    public static UserBean getUserBean() {
        try {
            return DbHelper.first(UserBean.class);
        } catch (Exception e) {
            LogUtils.error("getUserBean() " + e.getMessage());
            return null;
        }
    }

    /**
     * The cached wallet, or null when none is cached.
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
     * 钱包接口返回后缓存下来，只留这一份
     */
    public static void saveWalletBean(MyWalletBean walletBean) {
        DbHelper.deleteAll(MyWalletBean.class);
        walletBean.save();
    }
}

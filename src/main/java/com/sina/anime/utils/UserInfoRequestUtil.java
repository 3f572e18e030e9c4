package com.sina.anime.utils;

import androidx.annotation.NonNull;

import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.listener.UserInfoCallback;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.db.UserBean;

import app.api.UserRequest;
import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 登录状态下重新拉取用户信息，存成本地唯一的一条用户记录，再交给 callback（可为 null）
 */
public class UserInfoRequestUtil {

    public static void requestRefreshUserInfo(DisposableHost host, UserInfoCallback callback) {
        requestRefreshUserInfo(host, true, callback);
    }

    /**
     * @param onlyLogin 为 true 时未登录不请求
     */
    public static void requestRefreshUserInfo(DisposableHost host, boolean onlyLogin, UserInfoCallback callback) {
        if (onlyLogin && !LoginHelper.isLogin()) {
            return;
        }
        new UserRequest(host).loadUserInfo(new ParserSubscriber<UserBean>() {
            @Override
            protected void onSuccess(UserBean bean, CodeMsgBean codeMsgBean) {
                if (bean != null && LoginHelper.isLogin()) {
                    LoginHelper.delUserData();
                    bean.save();
                }
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}

/*
 * Does nothing for a logged-out user; otherwise sends one credit request through a fresh
 * CreditApi(null) and returns at once, with the reply handled asynchronously by the subscriber.
 */
package com.sina.anime.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sina.anime.bean.credit.MyCreditBean;
import com.sina.anime.sharesdk.login.LoginHelper;

import app.api.CreditApi;
import callback.ParserSubscriber;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 登录时重新拉取“我的积分”；MyCreditBean 解析时把积分总数存进本地用户信息
 */
public class CreditLoader {

    public static void load(Activity activity) {
        if (!LoginHelper.isLogin()) {
            return;
        }
        new CreditApi(null).getMyCredit(new ParserSubscriber<MyCreditBean>() {
            @Override
            protected void onSuccess(@NonNull MyCreditBean data, CodeMsgBean codeMsg) {
            }

            @Override
            protected void onError(@NonNull ApiException e) {
            }
        });
    }
}

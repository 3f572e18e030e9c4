/*
 * Adds login reward credit for a signed-in user and shows any resulting welfare credit. When a
 * splash screen is still in the activity stack, the result is stored on it rather than shown right
 * away.
 */
package com.sina.anime.control.credit;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.SplashActivity;
import com.sina.anime.ui.helper.WelfareCreditDialogShowHelper;
import com.tortetor.common.bean.credit.WelfareCreditBean;

import app.api.CreditApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class LoginAddCreditHelper {

    /**
     * True only when the activity exists and is not already finishing.
     */
    private static boolean checkActivity(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * 登录增加积分
     */
    public static void refreshLoginAddCredit() {
        // Skips the request entirely when no user is logged in.
        if (LoginHelper.isLogin()) {
            // Sends "login" as the action with an empty second argument; errors are ignored, so a
            // failed grant shows nothing.
            new CreditApi(null).addCredit(new ParserSubscriber<WelfareCreditBean>(null) {
                @Override
                protected void onSuccess(@NonNull WelfareCreditBean result, CodeMsgBean codeMsgBean) {
                    showDialog(result, "登录");
                }
                @Override
                protected void onError(@NonNull ApiException e) {
                }
            }, "login", "");
        }
    }

    /**
     * Does nothing when the bean is null or has no welfare to show.
     */
    public static void showDialog(WelfareCreditBean mWelfareCreditBean, String userAction) {
        if (mWelfareCreditBean != null && mWelfareCreditBean.hasWelfare()) {
            SplashActivity splashActivity = AppManager.getAppManager().getSplashActivity();
            if (splashActivity != null) {
                mWelfareCreditBean.setUserAction(userAction);
                // The user action is set on the bean only in this branch; in the else branch the
                // dialog helper receives it as a separate argument.
                splashActivity.mWelfareCreditBean = mWelfareCreditBean;
            } else {
                WelfareCreditDialogShowHelper.showCreditDialog(mWelfareCreditBean, 0, userAction);
            }
        }
    }
}

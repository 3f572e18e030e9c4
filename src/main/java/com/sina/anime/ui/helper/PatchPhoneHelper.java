/*
 * Starts the phone-binding flow for a logged-in user and does nothing otherwise. The callback is
 * kept in a single application-wide field before launching, so a later call replaces an earlier
 * one.
 */
package com.sina.anime.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.user.PatchPhoneActivity;
import com.sina.anime.ui.activity.user.VerifyOldPhoneActivity;

public class PatchPhoneHelper {
    @SuppressLint("CheckResult")
    public static void launchPatchActivity(@NonNull Activity activity, @NonNull PatchPhoneCallback patchPhoneCallback) {
        //1 未登录则不处理
        if (!LoginHelper.isLogin())
            return;
        //2 进行跳转操作
        WeiBoAnimeApplication.gContext.patchPhoneCallback = patchPhoneCallback;
        //验证旧的手机号
        if (LoginHelper.getUserData() != null && !TextUtils.isEmpty(LoginHelper.getUserData().user_tel)) {
            // Users with a stored phone number verify the old one first; others go straight to
            // adding a number.
            VerifyOldPhoneActivity.launch(activity);
        } else {
            PatchPhoneActivity.launch(activity);
        }
    }
}

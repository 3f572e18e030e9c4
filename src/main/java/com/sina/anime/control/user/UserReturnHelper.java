/*
 * Keeps one shared return-reward record for the logged-in user and exposes it to a list footer.
 * request() runs in two modes. With a callback it fetches the record, stores it, then runs the
 * callback. Without one it claims the daily check-in. update() then pushes the stored record into
 * the footer and enables the footer only while isValide() holds. The check-in mode writes to the
 * stored record, so it relies on an earlier fetch having stored one.
 */
package com.sina.anime.control.user;

import androidx.annotation.NonNull;

import com.sina.anime.bean.user.UserReturnBean;
import com.sina.anime.rxbus.EventUserReturn;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.base.lifecycle.DisposableHost;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.TimeUtils;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.SignApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

import me.xiaopan.assemblyadapter.FixedRecyclerItemInfo;

/**
 * description ：回归有礼
 */
public class UserReturnHelper {

    /**
     * Shared by every caller. Only a successful fetch-mode request() sets it, and update() clears
     * it once the user is logged out.
     */
    public static UserReturnBean userReturnBean;

    /**
     * Clearing before setData keeps a logged-out footer from showing the previous user's record. A
     * null footer leaves the stored record untouched.
     */
    public static void update(FixedRecyclerItemInfo footerItem) {
        if (footerItem != null) {
            if (!LoginHelper.isLogin()) {
                userReturnBean = null;
            }
            footerItem.setData(userReturnBean);
            footerItem.setEnabled(isValide());
        }
    }

    /**
     * True only while a record exists, the current time is still before come_back_end_time, and
     * child mode is off. For example, an end time of 1000 with a current time of 999 is valid,
     * while 1000 is not.
     */
    public static boolean isValide() {
        return userReturnBean != null && TimeUtils.getCurrentTime() < userReturnBean.come_back_end_time && !ChildModeManager.getInstance().isChildModeOn();
    }

    /**
     * A null runnable selects check-in mode. When the user is logged out, or the fetch fails, the
     * runnable still runs, so the caller's follow-up always continues.
     */
    public static void request(DisposableHost disposableHost, Runnable runnable) {
        if (LoginHelper.isLogin()) {
            boolean checkin = runnable == null;
            SignApi api = new SignApi(disposableHost);
            api.fetchCheckinComeBack(checkin, new ParserSubscriber<UserReturnBean>() {
                @Override
                protected void onError(@NonNull ApiException e) {
                    if (checkin) {
                        ToastUtils.showShort(e.getMessage());
                    } else {
                        runnable.run();
                    }
                }

                @Override
                protected void onSuccess(@NonNull UserReturnBean userReturnBean, CodeMsgBean codeMsgBean) {
                    if (checkin) {
                        // Check-in marks the already stored record rather than replacing it with
                        // the response. The posted EventUserReturn then lets listeners refresh.
                        UserReturnHelper.userReturnBean.hasCheckin = true;
                        ToastUtils.showShort("已领取1天超级会员");
                        RxBus.post(new EventUserReturn());
                    } else {
                        UserReturnHelper.userReturnBean = userReturnBean;
                        runnable.run();
                    }
                }
            });

        } else if (runnable != null) {
            runnable.run();
        }
    }
}

/*
 * Fetches the upgrade welfare and queues UpdateCouponDialog when there is something to show.
 * requestUpdateCoupon proceeds only for a logged-in user whose stored "sp_is_update_coupon" flag
 * is true. On a non-empty welfare with a live activity, showDialog queues the dialog and clears
 * the flag, so later calls do nothing until something sets it true again.
 */
package com.sina.anime.ui.dialog.update;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sina.anime.bean.user.UpgradeWelfareBean;
import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.tortetor.common.utils.SpUtils;

import app.api.UserRequest;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

public class UpdateCouponRequestManager {
    /**
     * Lazily creates the single instance; it is synchronized so concurrent first calls share one
     * object.
     */
    public static synchronized UpdateCouponRequestManager getInstance() {
        if (instance == null) {
            instance = new UpdateCouponRequestManager();
        }
        return instance;
    }

    private static UpdateCouponRequestManager instance;

    private UserRequest userService;

    private UpdateCouponRequestManager() {
        userService = new UserRequest(null);
    }

    public void requestUpdateCoupon() {
        if (!LoginHelper.isLogin()) {
            return;
        }
        if (!SpUtils.getInstance().getBoolean("sp_is_update_coupon", false)) {
            return;
        }

        userService.loadUpgradeWelfare(new ParserSubscriber<UpgradeWelfareBean>(null) {
            @Override
            protected void onSuccess(@NonNull UpgradeWelfareBean result, CodeMsgBean cmb) {
                // Either activity check is enough to show the dialog; if neither activity exists,
                // the flag stays true and the next request tries again.
                if (!TextUtils.isEmpty(result.welfare)) {
                    if (AppManager.getAppManager().preActivity() != null) {
                        showDialog(result.welfare);
                    } else if (AppManager.getAppManager().currentActivity() != null) {
                        showDialog(result.welfare);
                    }

                }
            }

            @Override
            protected void onError(@NonNull ApiException e) {

            }
        });
    }

    private void showDialog(String mobiNum) {
        DialogQueue.getInstance().add(UpdateCouponDialog.newInstance(mobiNum))
                .show();
        // The flag is cleared only after queueing, so an error or an empty welfare never uses up
        // the offer.
        SpUtils.getInstance().putBoolean("sp_is_update_coupon", false);
    }
}

/*
 * Shows a reward or level-up dialog for a credit result, or an optional toast when the result
 * carries no welfare. The four-argument overload picks one of two dialogs from the bean's level-up
 * flag and popup status. It can attach an RxBus dismiss event and then hands the dialog to the
 * shared DialogQueue. The three-argument overload calls it without the dismiss event.
 */
package com.sina.anime.ui.helper;

import com.sina.anime.base.BaseDialog;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.rxbus.EventSendPostDialogDismiss;
import com.sina.anime.ui.dialog.UserLevelDialog;
import com.sina.anime.ui.dialog.WelfareAndLevelDialog;
import com.tortetor.common.bean.credit.WelfareCreditBean;
import com.tortetor.common.event.RxBus;
import com.tortetor.common.utils.toast.ToastUtils;

public class WelfareCreditDialogShowHelper {

    public static void showCreditDialog(WelfareCreditBean bean, int toastResId, String farmTvScene) {
        showCreditDialog(bean, toastResId, farmTvScene, false);
    }

    public static void showCreditDialog(WelfareCreditBean bean, int toastResId,
                                        String farmTvScene, boolean hasPostDismissEvent) {
        if (bean != null && bean.hasWelfare()) {
            bean.setUserAction(farmTvScene);
            // UserLevelDialog is chosen only for a level-up with popup_status 2. A level-up with
            // any other status, or no level-up at all, gets WelfareAndLevelDialog.
            if (bean.is_level_up && bean.popup_status == 2) {
                // The flag is cleared before the dialog is built, so if the same bean is passed in
                // again it takes the else branch.
                bean.is_level_up = false;
                BaseDialog dialog = UserLevelDialog.newInstance(bean);
                if (hasPostDismissEvent) {
                    dialog.setOnDismissListener(dialog1 -> RxBus.post(new EventSendPostDialogDismiss()));
                }
                DialogQueue.getInstance()
                        .add(dialog)
                        .show();
            } else {
                BaseDialog dialog = WelfareAndLevelDialog.newInstance(bean);
                if (hasPostDismissEvent) {
                    dialog.setOnDismissListener(dialog1 -> RxBus.post(new EventSendPostDialogDismiss()));
                }
                DialogQueue.getInstance()
                        .add(dialog)
                        .show();
            }
        } else {
            // A zero resource id means no toast. The like helpers pass 0, so a credit without
            // welfare shows nothing for them.
            if (toastResId != 0)
                ToastUtils.showShortRes(toastResId);
        }
    }
}

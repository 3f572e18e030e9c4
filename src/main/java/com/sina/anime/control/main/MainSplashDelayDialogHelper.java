/*
 * Shows the login credit dialog from a WelfareCreditBean carried in the activity's launching
 * intent.
 */
package com.sina.anime.control.main;

import android.content.Intent;

import com.sina.anime.base.BaseActivity;
import com.sina.anime.control.credit.LoginAddCreditHelper;
import com.tortetor.common.bean.credit.WelfareCreditBean;

public class MainSplashDelayDialogHelper {
    public static void showLoginAddCreditDialog(BaseActivity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            WelfareCreditBean beanDetail = (WelfareCreditBean) intent.getSerializableExtra("welfareCreditBean");
            if (beanDetail != null) {
                // The extra is removed before the dialog is shown, so a later call with the same
                // intent finds nothing and does not show it again.
                intent.removeExtra("welfareCreditBean");
                LoginAddCreditHelper.showDialog(beanDetail, beanDetail.userAction);
            }
        }
    }
}

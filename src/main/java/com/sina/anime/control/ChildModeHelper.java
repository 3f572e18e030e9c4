/*
 * Gates the child mode prompts. checkChildOverTime opens the password screen in overtime mode once
 * ChildModeManager reports the time limit passed. showChildModeDialog queues a ChildModeDialog at
 * most once per process run, as a daily invitation when the mode is off or as a lock notice when
 * it is on. isFastClick is a shared 500 ms debounce that also guards checkChildOverTime.
 */
package com.sina.anime.control;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sina.anime.control.app.AppManager;
import com.sina.anime.control.dialog.DialogQueue;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.ui.activity.ChildPswActivity;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.sina.anime.ui.dialog.ChildModeDialog;
import com.tencent.mmkv.MMKV;
import com.tortetor.common.guard.ChildModeManager;
import com.tortetor.common.utils.DateTimeUtils;

public class ChildModeHelper {
    private static boolean showChildModeDialog;

    public static void checkChildOverTime(Context context) {
        if (isFastClick()) {
            return;
        }
        if (!ChildModeManager.getInstance().isWithinTimeLimit()) {
            ChildPswActivity.newInstance(context, ChildPswActivity.MODE_OVERTIME_PSW);
        }
    }

    public static void showChildModeDialog() {
        if (showChildModeDialog) {
            return;
        }
        if (TextUtils.isEmpty(ChildModeManager.getInstance().modeIntro)) {
            return;
        }
        NativeMainActivity activity = AppManager.getAppManager().getMainActivity();
        if (activity == null || !activity.delayInit) {
            return;
        }
        // Set before the login and enabled checks, so once the intro text and the main activity
        // are ready the decision runs only once per process, even when it ends without showing
        // anything.
        showChildModeDialog = true;
        boolean isOpen = ChildModeManager.getInstance().isChildModeOn();
        boolean enabled = ChildModeManager.getInstance().isEnabled();
        boolean modelLockActive = ChildModeManager.getInstance().isModeLockActive();
        if (!LoginHelper.isLogin() || !enabled) {
            return;
        }

        if (!isOpen) {
            String currentTime = DateTimeUtils.getCurrentDateTime();
            // The key is per user and holds the last value of getCurrentDateTime at which the
            // invitation was shown; the dialog shows again whenever that value differs by exact
            // string comparison.
            String lastDay = MMKV.defaultMMKV().decodeString("child_mode_show_last_day" + LoginHelper.getUserId());
            if (!currentTime.equals(lastDay)) {
                MMKV.defaultMMKV().encode("child_mode_show_last_day" + LoginHelper.getUserId(), currentTime);
                DialogQueue.getInstance().add(ChildModeDialog.newInstance(true)).show();
            }
            return;
        }

        if (modelLockActive) {
            DialogQueue.getInstance().add(ChildModeDialog.newInstance(false)).show();
        }

    }

    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = SystemClock.uptimeMillis();
        long timeD = time - lastClickTime;
        // A negative difference counts as not fast. With calls at 1000, 1300 and 1600 ms the
        // results are false, true, false: the second call does not move lastClickTime, so the
        // third is measured from 1000.
        if (timeD >= 0 && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}

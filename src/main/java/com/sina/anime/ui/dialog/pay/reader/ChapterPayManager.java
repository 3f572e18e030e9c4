/*
 * Base class for the pay dialog's variants. Each subclass supplies a layout, binds its views,
 * refreshes them on resume and drops the dialog on release. The shared checkLogin puts paid
 * actions behind login: it returns true when it has launched login. After a successful login, the
 * host activity is told if it implements Callback.
 */
package com.sina.anime.ui.dialog.pay.reader;

import android.view.View;

import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;

public abstract class ChapterPayManager {
    /**
     * Package-visible so subclasses can use it; null after a subclass's release.
     */
    ChapterPayDialog mChapterPayDialog;

    public ChapterPayManager(ChapterPayDialog dialog) {
        this.mChapterPayDialog = dialog;
    }

    abstract int getLayoutId();

    abstract void configView(View v);

    abstract void onResume(View v);

    abstract void release();

    public boolean checkLogin() {
        final BaseAndroidActivity activity = (BaseAndroidActivity) mChapterPayDialog.getActivity();
        // A true result means login was started, so callers stop the current action.
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(activity, activity.getTAG(), new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    super.onLoginSuccess();
                    if (mChapterPayDialog.getActivity() instanceof ChapterPayManager.Callback) {
                        ((ChapterPayManager.Callback) mChapterPayDialog.getActivity()).onChapterPayLoginSuccess();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 由宿主 Activity 实现，在支付弹窗中登录成功后回调
     */
    public interface Callback {
        void onChapterPayLoginSuccess();
    }
}

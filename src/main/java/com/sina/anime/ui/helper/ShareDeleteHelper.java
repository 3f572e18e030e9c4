/*
 * Deletes a topic post after login and a confirmation: startDeletePost asks for login when needed,
 * showCheckDialog confirms, and exeDelete calls TopicApi.deletePost. The loading dialog lives in a
 * static field shared by all calls; it is set on confirm, then dismissed and cleared on either
 * server reply. On success, delSuccess notifies the listener, sends an EventPost broadcast and
 * shows a toast.
 */
package com.sina.anime.ui.helper;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.sina.anime.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.app.NullBean;
import com.sina.anime.rxbus.EventPost;
import com.sina.anime.sharesdk.login.LoginHelper;
import com.sina.anime.sharesdk.login.LoginListenerImpl;
import com.sina.anime.sharesdk.share.ShareManager;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.toast.ToastUtils;

import app.api.TopicApi;
import callback.ParserSubscriber;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.exception.ApiException;

/**
 * 分享 删除
 */

public class ShareDeleteHelper {
    /**
     * Only one loading dialog is tracked; a second delete started before the first reply
     * overwrites this reference.
     */
    private static Dialog dialog;

    private static void exeDelete(BaseActivity context, String topicId, ShareManager.PostDeleteListener listener) {
        new TopicApi(context).deletePost(new ParserSubscriber<NullBean>(context) {
            @Override
            protected void onSuccess(@NonNull NullBean result, CodeMsgBean codeMsgBean) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Logs the deletion with the post id in both id fields before the success path
                // runs.
                PointLog.upload(new String[]{"id", "type", "origin_type", "origin_id："}, new Object[]{topicId, "post", "post", topicId}, "99", "034", "002");
                delSuccess();
            }

            @Override
            protected void onError(@NonNull ApiException ex) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                // Error code 3 is handled as already deleted, so the same success path runs and
                // callers see the same outcome as a successful delete.
                if (ex.code == 3) {//已删除
                    delSuccess();
                } else {
                    ToastUtils.showShort(ex.getMessage());
                }
            }

            private void delSuccess() {
                // The listener is optional; the bus event and toast are sent even without it.
                if (listener != null) {
                    listener.postDelete(topicId);
                }
                new EventPost().delPostSuccess(topicId).sendRxBus();
                ToastUtils.showShort(context.getResources().getString(R.string.delete_comment_ok));
            }
        }, topicId);
    }

    private static void showCheckDialog(BaseActivity context, String topicId, ShareManager.PostDeleteListener listener) {
        DiaLogHelper.showNotification(context, context.getResources().getString(R.string.delete_hint), "",
                context.getResources().getString(R.string.hint_quit), context.getResources().getString(R.string.cancel),
                false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The loading dialog is stored before the request starts so either
                        // callback can dismiss it.
                        dialog = DiaLogHelper.showLoadingDialog(context, R.string.loading_text_delete_downloaded_comic);
                        dialog.show();
                        exeDelete(context, topicId, listener);
                    }
                });
    }

    public static void startDeletePost(BaseActivity context, String topicId, ShareManager.PostDeleteListener listener) {
        if (!LoginHelper.isLogin()) {
            LoginHelper.launch(context, "", new LoginListenerImpl() {
                @Override
                public void onLoginSuccess() {
                    // After a fresh login the confirmation opens at once, continuing the delete
                    // the user started.
                    super.onLoginSuccess();
                    showCheckDialog(context, topicId, listener);
                }
            });
        } else {
            showCheckDialog(context, topicId, listener);
        }
    }


}

/*
 * Shows a command string from the arguments with a share button and a close button. A share tap is
 * throttled and posted to a Handler. The posted work copies the command to the system clipboard,
 * stores it in NativeMainActivity.CLIPBOARD_COMMAND, starts an external app by explicit component,
 * marks isShared and dismisses. Every dismissal, shared or not, uploads a PointLog event carrying
 * the command and a click type derived from isShared.
 */
package com.sina.anime.ui.dialog.command;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;
import com.sina.anime.ui.activity.NativeMainActivity;
import com.tortetor.common.bean.statistic.PointLog;
import com.tortetor.common.utils.ClickUtils;
import com.tortetor.common.utils.LogUtils;
import com.tortetor.common.utils.toast.ToastUtils;

public class ShareComicCommandDialog extends BaseDialog {
    @BindView(R.id.command_content)
    TextView command_content;
    @BindView(R.id.share_button)
    ImageView share_button;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Starts empty; configView replaces it with the "command" argument whenever arguments exist,
     * and that value is null if the key is absent.
     */
    private String command = "";
    private boolean isShared = false;

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_comic_command;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onShareClick(View v) {
        // Repeated taps inside ClickUtils' fast-click window are ignored.
        if (ClickUtils.isFastClick()) return;
        final Handler handler = new Handler();
        // The copy and launch run in a later pass of this thread's message loop rather than inside
        // the click callback itself.
        handler.post(() -> copyCommandAndShare());
    }

    private void copyCommandAndShare() {
        // An empty command skips only the clipboard step; the static field, the app launch and the
        // dismissal still happen.
        if (!TextUtils.isEmpty(command)) {

            ClipboardManager cm = (ClipboardManager) getDialog().getContext().getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
            if (cm != null) {
                try {
                    // 复制
                    ClipData clipData = ClipData.newPlainText("", command);
                    cm.setPrimaryClip(clipData);
                } catch (Exception e) {
                    // A clipboard failure is logged and the share continues.
                    LogUtils.error(e.getMessage());
                }
            }
        }
        NativeMainActivity.CLIPBOARD_COMMAND = command;
        getWechatApi();
        // Set even when the launch failed and only a toast was shown, and set before dismiss() so
        // that onDismiss logs "0".
        isShared = true;
        dismiss();
    }

    private void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Explicit launcher component in the com.tencent.mm package; if no such activity is
            // installed, startActivity throws ActivityNotFoundException, which is handled below
            // with a toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showLong(getString(R.string.ssdk_wechat_client_inavailable));
        }
    }

    @Override
    protected void configWindow(Window window) {
        setFullSize(window);
    }

    @Override
    protected void configView(View view) {
        if (getArguments() != null) {
            command = getArguments().getString("command");
        }
        command_content.setText(command);
        iv_close.setOnClickListener(this::onCloseClick);
        share_button.setOnClickListener(this::onShareClick);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PointLog.upload(new String[]{"id", "click_type"}, new String[]{command, isShared ? "0" : "1"}, "99", "082", "003");
    }

    public static ShareComicCommandDialog newInstance(String command) {
        Bundle bundle = new Bundle();
        bundle.putString("command", command);
        ShareComicCommandDialog shareComicCommandDialog = new ShareComicCommandDialog();
        shareComicCommandDialog.setArguments(bundle);
        return shareComicCommandDialog;
    }
}

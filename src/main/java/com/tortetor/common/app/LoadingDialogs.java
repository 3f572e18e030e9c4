/*
 * Builds a spinner-only loading dialog. It inflates a layout, hides its text view, shows the
 * progress bar and applies WindowHelper's night window setting. It shows the dialog only when the
 * context resolves to an activity that is still running.
 */
package com.tortetor.common.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.sina.anime.utils.AppUtils;
import com.tortetor.common.R;
import com.tortetor.common.guard.WindowHelper;

public class LoadingDialogs {

    /**
     * False when the context maps to no activity or that activity is finishing, so show is not
     * called for a closing screen.
     */
    private static boolean isActivityAlive(Context context) {
        Activity activity = AppUtils.getActivity(context);
        return activity != null && !activity.isFinishing();
    }

    private static Dialog createDialog(Context context, int theme, View contentView) {
        Dialog dialog = new Dialog(context, theme);
        WindowHelper.setNightWindowType(context, dialog);
        dialog.setContentView(contentView);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_text, null);
        contentView.findViewById(R.id.textLoading).setVisibility(View.GONE);
        ProgressBar imgLoading = (ProgressBar) contentView.findViewById(R.id.imgLoading);
        Dialog dialog = createDialog(context, R.style.CommonDialogTheme, contentView);
        imgLoading.setVisibility(View.VISIBLE);
        if (isActivityAlive(context)) dialog.show();
        return dialog;
    }
}

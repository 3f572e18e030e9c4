/*
 * Shows a day-mode or night-mode switch message and closes itself after SHOW_TIME milliseconds.
 * newInstance stores the mode in the arguments Bundle, and configView reads it back to pick the
 * string.
 */
package com.sina.anime.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

/**
 * 阅读器切换日间/夜间模式时的过渡提示，显示一秒后自动关闭
 */
public class DayOrNightLoadingDialog extends BaseDialog {
    private static final String KEY_IS_NIGHT = "KEY_IS_NIGHT";
    /**
     * One second, in milliseconds, passed to postDelayed.
     */
    private static final long SHOW_TIME = 1000;

    /**
     * @param isNight true 为切换到夜间模式
     */
    public static DayOrNightLoadingDialog newInstance(boolean isNight) {
        DayOrNightLoadingDialog dialog = new DayOrNightLoadingDialog();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_NIGHT, isNight);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_day_or_night_loading;
    }

    @Override
    protected void configView(View view) {
        // If there are no arguments, the day message is shown.
        boolean isNight = getArguments() != null && getArguments().getBoolean(KEY_IS_NIGHT);
        TextView textView = view.findViewById(R.id.textLoading);
        textView.setText(isNight ? R.string.reader_switch_night : R.string.reader_switch_day);
        view.postDelayed(() -> {
            // The delayed task can run after the dialog is gone, so isAdded guards it.
            // dismissAllowingStateLoss avoids an IllegalStateException if the host has already
            // saved its state.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }, SHOW_TIME);
    }
}

/*
 * A full-width confirmation dialog with two buttons, each of which dismisses it. isCancel records
 * whether the first button caused the dismissal, so a caller can read it once the dialog is gone.
 * A tap on the root layout dismisses the dialog only when outside-touch cancelling is enabled. The
 * empty listener on the center group consumes taps there, so they never reach the root.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class NewUserLotteryConfirmDialog extends BaseDialog {

    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.center_group)
    ConstraintLayout center_group;

    /**
     * Set on each button click: true for btn1 and false for btn2. It stays false when the dialog
     * is dismissed without a button.
     */
    public boolean isCancel = false;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_user_lottery_second_confirm;
    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void onAttachToContext(Context context) {
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    @Override
    protected void configView(View view) {
        root.setOnClickListener(v -> onOutsideClick(v));
        center_group.setOnClickListener(v -> {
        });

    }


    private void onOutsideClick(View view) {
        if (isCancelableOnTouchOutside) {
            dismiss();
        }
    }

    public static NewUserLotteryConfirmDialog newInstance() {

        Bundle args = new Bundle();
        NewUserLotteryConfirmDialog fragment = new NewUserLotteryConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick({R.id.btn1, R.id.btn2})
    public void onClick(View view) {
        isCancel = view.getId() == R.id.btn1;
        dismiss();
    }
}

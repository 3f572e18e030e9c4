/*
 * Asks for a payment password, or offers only a login button when the user is not logged in.
 * Confirm passes the trimmed password to the listener's onRefreshClick and leaves the dialog open,
 * so the caller decides whether to call clearInput or dismiss. Login closes the dialog and then
 * calls onLoginClick. On any dismissal, the listener's onDismiss runs before the separate
 * OnDismissListener.
 */
package com.tortetor.agg.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortetor.agg.R;
import com.tortetor.agg.helper.UserDataHelper;
import com.tortetor.common.utils.toast.ToastUtils;

/**
 * 支付密码弹框：未登录时只能去登录；输入密码后确认，把输入交给 onRefreshClick 去下单，等待支付结果。
 */
public class PayWaitDialog extends DialogFragment {
    private PayWaitDialogListener listener;
    private DialogInterface.OnDismissListener onDismissListener;
    private EditText passwordEdit;

    public void setListener(PayWaitDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Does nothing before onCreateView has set passwordEdit.
     */
    public void clearInput() {
        if (passwordEdit != null) {
            passwordEdit.setText("");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agg_dialog_pay_wait, container, false);
        passwordEdit = view.findViewById(R.id.agg_pay_password);
        View login = view.findViewById(R.id.agg_pay_login);
        View confirm = view.findViewById(R.id.agg_pay_confirm);
        // Login state is read only when the view is built. If it changes while the dialog is
        // shown, the visible controls stay as they are until the view is created again.
        boolean isLogin = UserDataHelper.isLogin();
        login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        passwordEdit.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        confirm.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        login.setOnClickListener(v -> {
            // The dialog is closed before the login callback starts.
            dismiss();
            if (listener != null) {
                listener.onLoginClick();
            }
        });
        confirm.setOnClickListener(v -> {
            // Trimmed, so input made only of spaces counts as empty and shows the toast instead of
            // reaching the listener.
            String input = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.show("请输入支付密码");
                return;
            }
            if (listener != null) {
                listener.onRefreshClick(input);
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener's own onDismiss is called first, then the OnDismissListener set through
        // setOnDismissListener.
        if (listener != null) {
            listener.onDismiss();
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public interface PayWaitDialogListener {
        void onLoginClick();

        void onRefreshClick(String relId);

        void onDismiss();
    }
}

/*
 * Shows a confirm dialog with a title, a message and one or two buttons. newInstance stores the
 * four texts in the fragment arguments, and onCreateView reads them back, hiding every text view
 * whose string is null or empty. Button clicks go to the listener when one is set; otherwise the
 * dialog dismisses itself. The back and outside-touch flags are read once in onCreateDialog, so
 * their setters only take effect when called before the dialog is created.
 */
package com.tortetor.agg.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tortetor.agg.R;

/**
 * 商城的确认弹框：标题、文案，一个确认按钮，或左边取消、右边确认两个按钮。
 */
public class ConfirmDialog extends DialogFragment {
    private ConfirmDialogListener listener;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Both flags default to true, so the dialog can be cancelled as usual unless a setter turns
     * that off.
     */
    private boolean cancelableOnBack = true;
    private boolean cancelableOnTouch = true;

    /**
     * Single-button form. The cancel text is null, so setText hides the cancel button and only the
     * confirm button is shown.
     */
    public static ConfirmDialog newInstance(String title, String message, String confirmText) {
        return newInstance(title, message, null, confirmText);
    }

    public static ConfirmDialog newInstance(String title, String message, String cancelText, String confirmText) {
        ConfirmDialog dialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("cancel", cancelText);
        args.putString("confirm", confirmText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setCancelableOnBack(boolean cancelableOnBack) {
        this.cancelableOnBack = cancelableOnBack;
    }

    public void setCancelableOnTouch(boolean cancelableOnTouch) {
        this.cancelableOnTouch = cancelableOnTouch;
    }

    public boolean isShowing() {
        // getDialog() is null before onCreateDialog runs, so this returns false until the dialog
        // has been created.
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Read only here. Changing cancelableOnTouch after the dialog exists has no effect on it.
        dialog.setCanceledOnTouchOutside(cancelableOnTouch);
        // 返回键不可关闭时，吃掉返回键
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && !cancelableOnBack);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.agg_dialog_confirm, container, false);
        // An empty Bundle makes every getString below return null, so every text view is hidden
        // instead of failing when arguments are missing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        setText((TextView) view.findViewById(R.id.agg_confirm_title), args.getString("title"));
        setText((TextView) view.findViewById(R.id.agg_confirm_message), args.getString("message"));
        TextView cancel = view.findViewById(R.id.agg_confirm_cancel);
        TextView confirm = view.findViewById(R.id.agg_confirm_ok);
        setText(cancel, args.getString("cancel"));
        setText(confirm, args.getString("confirm"));
        // With a listener set, the click does not dismiss the dialog. onCancel or onConfirm must
        // call dismiss themselves if the dialog should close.
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel(this);
            } else {
                dismiss();
            }
        });
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(this);
            } else {
                dismiss();
            }
        });
        return view;
    }

    private static void setText(TextView textView, String text) {
        textView.setText(text);
        // Null or empty text collapses the view with GONE. For example, newInstance("T", "", null,
        // "OK") shows only the title and the OK button.
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The extra listener runs after the fragment's own dismiss handling, whether the dialog
        // closed by back, outside touch or dismiss().
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public interface ConfirmDialogListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }
}

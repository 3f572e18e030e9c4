/*
 * Shows a full-width dialog whose detail text is a message string passed to newInstance, and which
 * closes from its close icon. The message is carried in the arguments Bundle, and configView reads
 * it back after binding the views.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.anime.R;
import com.sina.anime.base.BaseDialog;

public class SVipMonthFreeRuleDialog extends BaseDialog {
    @BindView(R.id.detail)
    TextView detail;

    public static SVipMonthFreeRuleDialog newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        SVipMonthFreeRuleDialog fragment = new SVipMonthFreeRuleDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachToContext(Context context) {

    }

    @Override
    protected int getDialogTheme() {
        return R.style.AppDialogTheme;
    }

    @Override
    protected void configWindow(Window window) {
        setFullWidth(window);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_svip_month_free_rule;
    }

    @Override
    protected void configView(View view) {
        // The views must be bound before detail is used. With no arguments the text keeps the
        // layout's value, and a missing key gives an empty string.
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            detail.setText(getArguments().getString("message", ""));
        }
    }

    @OnClick(R.id.iv_close)
    public void click() {
        dismiss();
    }
}

/*
 * Connects the registration fragment to its layout. The constructor binds the parent's views
 * first, then looks up each view by id, puts the input and button views into the fragment's
 * fields, and gives all four clickable views debouncing listeners that forward to onViewClicked.
 * unbind reverses this in the opposite order, clearing the fragment's fields and the listeners
 * before the parent unbinds. Calling unbind a second time throws.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.ClearEditText;

public class LoginRegisterPassWordFragment_ViewBinding extends BaseLoginFragment_ViewBinding {

    /**
     * Doubles as the bound flag: null after unbind.
     */
    private LoginRegisterPassWordFragment target;
    /**
     * These view references are kept only so unbind can remove the listeners set here.
     */
    private View btnLoginView;
    private View btnSendSmsView;
    private View tvPrivacyPolicyView;
    private View tvUseProtocolView;

    @UiThread
    public LoginRegisterPassWordFragment_ViewBinding(LoginRegisterPassWordFragment target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view has another
        // type, and uses the quoted text in the error.
        target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", ClearEditText.class);
        target.mEditSmsNum = Utils.findRequiredViewAsType(source, R.id.edit_sms_num, "field 'mEditSmsNum'", ClearEditText.class);
        // Found as a plain View first so it can serve both as the field and as the click source.
        View view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
        btnLoginView = view;
        // The debouncing listener drops a click that arrives before the last accepted click's
        // re-enable has run, then forwards to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mBtnSendSms' and method 'onViewClicked'");
        target.mBtnSendSms = Utils.castView(view, R.id.btn_send_sms, "field 'mBtnSendSms'", TextView.class);
        btnSendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The privacy and protocol views get only a listener and no fragment field.
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
        tvPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_protocol, "method 'onViewClicked'");
        tvUseProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginRegisterPassWordFragment target = this.target;
        // A second unbind finds target null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPassword = null;
        target.mEditSmsNum = null;
        target.mBtnLogin = null;
        target.mBtnSendSms = null;

        // Removing the listener stops the view from referencing the fragment after unbinding.
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        btnSendSmsView.setOnClickListener(null);
        btnSendSmsView = null;
        tvPrivacyPolicyView.setOnClickListener(null);
        tvPrivacyPolicyView = null;
        tvUseProtocolView.setOnClickListener(null);
        tvUseProtocolView = null;

        // The parent's bindings are cleared last, the reverse of the constructor's order.
        super.unbind();
    }
}

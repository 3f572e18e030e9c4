/*
 * Connects LoginBindTelFragment to its layout. The constructor looks up each required view by ID,
 * stores it in the fragment's fields, and wires both buttons to onViewClicked; unbind undoes all
 * of this. The base class binding runs first in the constructor and last in unbind.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.ClearEditText;

public class LoginBindTelFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
    private LoginBindTelFragment target;

    /**
     * Kept so unbind can remove the click listeners from the two button views after the fragment's
     * fields are cleared.
     */
    private View view7f0a014e;
    private View view7f0a0144;

    @UiThread
    public LoginBindTelFragment_ViewBinding(final LoginBindTelFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mEditPhoneNum = Utils.findRequiredViewAsType(source, R.id.edit_phone_num, "field 'mEditPhoneNum'", ClearEditText.class);
        target.mEditSmsNum = Utils.findRequiredViewAsType(source, R.id.edit_sms_num, "field 'mEditSmsNum'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send_sms, "field 'mBtnSendSms' and method 'onViewClicked'");
        target.mBtnSendSms = Utils.castView(view, R.id.btn_send_sms, "field 'mBtnSendSms'", TextView.class);
        view7f0a014e = view;
        // The debouncing listener filters repeated taps before onViewClicked, which then applies
        // its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onViewClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
        view7f0a0144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginBindTelFragment target = this.target;
        // A second unbind fails here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditPhoneNum = null;
        target.mEditSmsNum = null;
        target.mBtnSendSms = null;
        target.mBtnLogin = null;
        target.mSubTitle = null;

        view7f0a014e.setOnClickListener(null);
        view7f0a014e = null;
        view7f0a0144.setOnClickListener(null);
        view7f0a0144 = null;

        super.unbind();
    }
}

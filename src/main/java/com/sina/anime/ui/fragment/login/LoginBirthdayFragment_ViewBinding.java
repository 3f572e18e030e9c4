/*
 * Connects LoginBirthdayFragment to its layout. The constructor finds the birthday text and login
 * button by ID, stores them in the fragment, and routes their clicks through a debouncing listener
 * to onClick. unbind clears the fields and listeners, running the base class binding last.
 */
package com.sina.anime.ui.fragment.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class LoginBirthdayFragment_ViewBinding extends BaseLoginFragment_ViewBinding {
    private LoginBirthdayFragment target;

    private View view7f0a088e;
    private View view7f0a0144;

    @UiThread
    public LoginBirthdayFragment_ViewBinding(final LoginBirthdayFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday' and method 'onClick'");
        target.mTvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        // Kept so unbind can detach the click listener after the field is cleared.
        view7f0a088e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", TextView.class);
        view7f0a0144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginBirthdayFragment target = this.target;
        // A second unbind fails here, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBirthday = null;
        target.mBtnLogin = null;

        view7f0a088e.setOnClickListener(null);
        view7f0a088e = null;
        view7f0a0144.setOnClickListener(null);
        view7f0a0144 = null;

        super.unbind();
    }
}

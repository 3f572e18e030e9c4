/*
 * Connects UserMergeLogoutDialog's OK text to close() and keeps that view so unbind can detach the
 * listener. No fields of the dialog are filled, since it declares no bound views.
 */
package com.sina.anime.ui.dialog.update;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UserMergeLogoutDialog_ViewBinding implements Unbinder {
    private UserMergeLogoutDialog target;

    private View textOkView;

    @UiThread
    public UserMergeLogoutDialog_ViewBinding(final UserMergeLogoutDialog target, View source) {
        this.target = target;

        View view;
        // Fails with an error naming "method 'close'" if the layout lacks textOk.
        view = Utils.findRequiredView(source, R.id.textOk, "method 'close'");
        textOkView = view;
        // The debouncing listener ignores further taps until the first one is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserMergeLogoutDialog target = this.target;
        // The target is cleared on the first unbind, so this check catches any repeat call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        textOkView.setOnClickListener(null);
        textOkView = null;
    }
}

/*
 * Wires UpdateCouponDialog to its layout: the constructor fills textContentOne and hooks both the
 * close icon and the OK text to close(). It keeps those two views so unbind can detach their
 * listeners and drop every reference.
 */
package com.sina.anime.ui.dialog.update;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UpdateCouponDialog_ViewBinding implements Unbinder {
    private UpdateCouponDialog target;

    private View ivCloseView;
    private View textOkView;

    @UiThread
    public UpdateCouponDialog_ViewBinding(final UpdateCouponDialog target, View source) {
        this.target = target;

        target.textContentOne = Utils.findRequiredViewAsType(source, R.id.textContentOne, "field 'textContentOne'", TextView.class);
        View view;
        // The description strings only feed the error raised when a required view is missing from
        // source.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
        ivCloseView = view;
        // Debouncing listeners ignore extra taps that arrive before the first is handled, so a
        // quick double tap dismisses once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        view = Utils.findRequiredView(source, R.id.textOk, "method 'close'");
        textOkView = view;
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
        UpdateCouponDialog target = this.target;
        // A second unbind fails fast instead of touching views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textContentOne = null;

        // Removing the listeners stops the views from holding the dialog through the anonymous
        // listener classes.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        textOkView.setOnClickListener(null);
        textOkView = null;
    }
}

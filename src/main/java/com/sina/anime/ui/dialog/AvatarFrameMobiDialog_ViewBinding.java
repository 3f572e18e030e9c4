/*
 * Binds only the purchase button of the avatar frame dialog, with a debounced listener forwarding
 * to onClick. The dialog finds its other views itself.
 */
package com.sina.anime.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class AvatarFrameMobiDialog_ViewBinding implements Unbinder {
    private AvatarFrameMobiDialog target;

    private View btnView;

    @UiThread
    public AvatarFrameMobiDialog_ViewBinding(AvatarFrameMobiDialog target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
        btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds target null and throws. Otherwise the listener is detached so the
        // button releases the dialog.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        btnView.setOnClickListener(null);
        btnView = null;
    }
}

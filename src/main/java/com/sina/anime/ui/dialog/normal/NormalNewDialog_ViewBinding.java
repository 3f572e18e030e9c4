/*
 * Connects the two button ids in the inflated dialog view to NormalNewDialog.onViewClicked,
 * following ButterKnife's binding pattern, and keeps the views so unbind can clear them.
 */
package com.sina.anime.ui.dialog.normal;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class NormalNewDialog_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind finds it null and throws.
     */
    private NormalNewDialog target;

    private View btn1View;
    private View btn2View;

    @UiThread
    public NormalNewDialog_ViewBinding(NormalNewDialog target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredView throws if the id is not in the layout, so a layout
        // without btn1 or btn2 fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn1, "method 'onViewClicked'");
        btn1View = view;
        // DebouncingOnClickListener drops clicks that come in too quickly after one another, so a
        // fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "method 'onViewClicked'");
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Listeners are removed before the references are dropped so that the views no longer hold
        // the dialog.
        btn1View.setOnClickListener(null);
        btn1View = null;
        btn2View.setOnClickListener(null);
        btn2View = null;
    }
}

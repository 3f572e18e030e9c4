/*
 * Finds the views of ChildPswActivity inside a given root view, stores them in the activity's
 * fields, and routes clicks on Next, the recovery link and the toolbar menu icon to onViewClicked
 * through DebouncingOnClickListener. unbind clears those fields and listeners in one pass, then
 * lets the base binding clear its own.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.tortetor.common.view.PasswordEditText;

public class ChildPswActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private ChildPswActivity target;

    /**
     * The clicked views are kept so unbind can remove their listeners after the activity's fields
     * are nulled.
     */
    private View view7f0a04fe;
    private View view7f0a0273;
    private View view7f0a07f3;

    @UiThread
    public ChildPswActivity_ViewBinding(ChildPswActivity target) {
        // Binds against the window's decor view, so every view in the window, the toolbar
        // included, can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildPswActivity_ViewBinding(final ChildPswActivity target, View source) {
        // The base binding runs first. toolbarMenuImg gets no field here, only a click listener
        // further down.
        super(target, source);

        this.target = target;

        View view;
        // The findRequired calls throw, naming the field, when an id is missing or its view has
        // another type, so the layout must contain each of these ids.
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'", TextView.class);
        target.mPasswordEdt = Utils.findRequiredViewAsType(source, R.id.passwordEdt, "field 'mPasswordEdt'", PasswordEditText.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'mNext' and method 'onViewClicked'");
        target.mNext = Utils.castView(view, R.id.next, "field 'mNext'", TextView.class);
        view7f0a04fe = view;
        // The debouncing listener and the ClickUtils check inside onViewClicked both filter
        // repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.findPsw, "field 'findPsw' and method 'onViewClicked'");
        target.findPsw = Utils.castView(view, R.id.findPsw, "field 'findPsw'", TextView.class);
        view7f0a0273 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.wocao = Utils.findRequiredViewAsType(source, R.id.wocao, "field 'wocao'", ImageView.class);
        target.mKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.agg_keyboard_container, "field 'mKeyboardContainer'", ConstraintLayout.class);

        view = Utils.findRequiredView(source, R.id.toolbarMenuImg, "method 'onViewClicked'");
        view7f0a07f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChildPswActivity target = this.target;
        // A second call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvState = null;
        target.mPasswordEdt = null;
        target.mNext = null;
        target.findPsw = null;
        target.wocao = null;
        target.mKeyboardContainer = null;

        view7f0a04fe.setOnClickListener(null);
        view7f0a04fe = null;
        view7f0a0273.setOnClickListener(null);
        view7f0a0273 = null;
        view7f0a07f3.setOnClickListener(null);
        view7f0a07f3 = null;

        super.unbind();
    }
}

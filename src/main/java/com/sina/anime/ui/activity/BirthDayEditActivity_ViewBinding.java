/*
 * Binds six BirthDayEditActivity view fields by id and wires clicks on the toolbar save text to
 * the activity's onClick. Unbind reverses both steps. The save text view is kept in view7f0a07f4
 * so its listener can be removed on unbind, after the fields are cleared and before the base
 * binding is released.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.tortetor.common.view.NotchToolbar;

public class BirthDayEditActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private BirthDayEditActivity target;

    private View view7f0a07f4;

    @UiThread
    public BirthDayEditActivity_ViewBinding(BirthDayEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BirthDayEditActivity_ViewBinding(final BirthDayEditActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mToolbarMenuClose = Utils.findRequiredViewAsType(source, R.id.toolbarMenuClose, "field 'mToolbarMenuClose'", ImageView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        View view;
        // The view is looked up untyped once, so the same instance serves both the field cast and
        // the click listener. The description names both uses in the error raised when the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "field 'mToolbarMenuTxt' and method 'onClick'");
        target.mToolbarMenuTxt = Utils.castView(view, R.id.toolbarMenuTxt, "field 'mToolbarMenuTxt'", TextView.class);
        view7f0a07f4 = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until a queued
        // re-enable runs on the main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mToolbarMenuImg = Utils.findRequiredViewAsType(source, R.id.toolbarMenuImg, "field 'mToolbarMenuImg'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", NotchToolbar.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        BirthDayEditActivity target = this.target;
        // A second unbind throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarMenuClose = null;
        target.mToolbarTitle = null;
        target.mToolbarMenuTxt = null;
        target.mToolbarMenuImg = null;
        target.mToolbar = null;
        target.mEditText = null;

        // Removing the listener drops the anonymous listener's hold on the activity through the
        // captured final target.
        view7f0a07f4.setOnClickListener(null);
        view7f0a07f4 = null;

        super.unbind();
    }
}

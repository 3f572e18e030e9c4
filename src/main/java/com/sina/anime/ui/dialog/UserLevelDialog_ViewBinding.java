/*
 * Connects UserLevelDialog's annotated fields and its click handler to views found in a source
 * view, and undoes this in unbind. The constructor looks up all seven views, throwing if any is
 * missing or of the wrong type. It routes clicks on textBtn and imgClose to onViewClicked and
 * keeps those two views so their listeners can be cleared later.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UserLevelDialog_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses that null to detect a second call.
     */
    private UserLevelDialog target;

    private View viewTextBtn;
    private View viewImgClose;

    @UiThread
    public UserLevelDialog_ViewBinding(UserLevelDialog target, View source) {
        this.target = target;

        target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", RelativeLayout.class);
        target.mTextLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'mTextLevel'", TextView.class);
        target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
        target.textCon = Utils.findRequiredViewAsType(source, R.id.textCon, "field 'textCon'", TextView.class);
        target.textOne = Utils.findRequiredViewAsType(source, R.id.textOne, "field 'textOne'", TextView.class);
        View view;
        // Looked up as a plain View first, so the same reference serves both the field cast and
        // the listener.
        view = Utils.findRequiredView(source, R.id.textBtn, "field 'textBtn' and method 'onViewClicked'");
        target.textBtn = Utils.castView(view, R.id.textBtn, "field 'textBtn'", TextView.class);
        viewTextBtn = view;
        // The debouncing listener drops repeat taps that arrive before it re-enables itself on the
        // main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
        viewImgClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLevelDialog target = this.target;
        // A second call fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewRoot = null;
        target.mTextLevel = null;
        target.mTextHint = null;
        target.textCon = null;
        target.textOne = null;
        target.textBtn = null;
        target.imgClose = null;

        // Removing the listeners drops their reference to the dialog, so the views no longer keep
        // it reachable.
        viewTextBtn.setOnClickListener(null);
        viewTextBtn = null;
        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
    }
}

/*
 * Binds VipSusWxDialog's six annotated views from a source view and routes clicks on textBtn and
 * btnCloseBottom to onViewClicked. Any missing or wrongly typed view throws during binding. unbind
 * clears the dialog's fields and the two listeners, and throws on a second call.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class VipSusWxDialog_ViewBinding implements Unbinder {

    private VipSusWxDialog target;

    private View viewTextBtn;
    private View viewBtnCloseBottom;

    @UiThread
    public VipSusWxDialog_ViewBinding(VipSusWxDialog target, View source) {
        this.target = target;

        target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", ConstraintLayout.class);
        target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.textBtn, "field 'textBtn' and method 'onViewClicked'");
        target.textBtn = Utils.castView(view, R.id.textBtn, "field 'textBtn'", TextView.class);
        viewTextBtn = view;
        // The debouncing listener ignores repeat taps until it re-enables itself on the main
        // thread; the dialog adds its own fast-click check on top.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnCloseBottom, "field 'btnCloseBottom' and method 'onViewClicked'");
        target.btnCloseBottom = Utils.castView(view, R.id.btnCloseBottom, "field 'btnCloseBottom'", ImageView.class);
        viewBtnCloseBottom = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        target.iv_top_logo = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'iv_top_logo'", ImageView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", InkImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VipSusWxDialog target = this.target;
        // A null target means unbind already ran, so the second call fails.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.viewRoot = null;
        target.mTextHint = null;
        target.textBtn = null;
        target.btnCloseBottom = null;
        target.iv_top_logo = null;
        target.img = null;
        // Clearing the listeners drops their reference to the dialog held through target.
        viewTextBtn.setOnClickListener(null);
        viewTextBtn = null;
        viewBtnCloseBottom.setOnClickListener(null);
        viewBtnCloseBottom = null;
    }
}

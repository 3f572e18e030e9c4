/*
 * Binds ChildModeDialog's seven view fields to the inflated layout and routes clicks on textBtn,
 * tvConfirm and btnCloseBottom to its onViewClicked. Each required lookup throws if the id is
 * missing or of another type. The three clickable views are also kept in fields of this class so
 * unbind can remove their listeners after nulling the dialog's fields. A second unbind throws
 * IllegalStateException because the target is cleared first.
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

public class ChildModeDialog_ViewBinding implements Unbinder {

    private ChildModeDialog target;

    /**
     * Held apart from the dialog's fields, which unbind nulls first, so the listeners can still be
     * removed afterwards.
     */
    private View textBtnClickTarget;
    private View tvConfirmClickTarget;
    private View btnCloseBottomClickTarget;

    @UiThread
    public ChildModeDialog_ViewBinding(ChildModeDialog target, View source) {
        this.target = target;

        target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", ConstraintLayout.class);
        target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
        target.textCon = Utils.findRequiredViewAsType(source, R.id.textCon, "field 'textCon'", TextView.class);
        // One untyped lookup serves both the listener target and, after the cast, the typed field.
        View textBtnView = Utils.findRequiredView(source, R.id.textBtn, "field 'textBtn' and method 'onViewClicked'");
        target.textBtn = Utils.castView(textBtnView, R.id.textBtn, "field 'textBtn'", TextView.class);
        textBtnClickTarget = textBtnView;
        // DebouncingOnClickListener filters rapid repeat clicks before they reach onViewClicked,
        // which then applies its own ClickUtils.isFastClick check.
        textBtnClickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View tvConfirmView = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(tvConfirmView, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        tvConfirmClickTarget = tvConfirmView;
        tvConfirmClickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        View btnCloseBottomView = Utils.findRequiredView(source, R.id.btnCloseBottom, "field 'btnCloseBottom' and method 'onViewClicked'");
        target.btnCloseBottom = Utils.castView(btnCloseBottomView, R.id.btnCloseBottom, "field 'btnCloseBottom'", ImageView.class);
        btnCloseBottomClickTarget = btnCloseBottomView;
        btnCloseBottomClickTarget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_top_logo = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'iv_top_logo'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildModeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewRoot = null;
        target.mTextHint = null;
        target.textCon = null;
        target.textBtn = null;
        target.tvConfirm = null;
        target.btnCloseBottom = null;
        target.iv_top_logo = null;

        // Removing the listener stops a later click from calling onViewClicked on a dialog whose
        // views are already null.
        textBtnClickTarget.setOnClickListener(null);
        textBtnClickTarget = null;

        tvConfirmClickTarget.setOnClickListener(null);
        tvConfirmClickTarget = null;

        btnCloseBottomClickTarget.setOnClickListener(null);
        btnCloseBottomClickTarget = null;
    }
}

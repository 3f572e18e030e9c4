/*
 * Connects NormalDialog's view fields to the views inside an inflated layout and sends clicks on
 * four of those views to the dialog's onViewClicked, using ButterKnife's Unbinder contract. The
 * constructor does every lookup in one pass and keeps its own references to the four clickable
 * views. unbind may then be called at most once: it nulls the dialog's fields and detaches the
 * listeners, and a second call throws.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.view.statebutton.StateButton;

public class NormalDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value here is the only sign that the
     * bindings have been released.
     */
    private NormalDialog target;

    /**
     * Only the four clickable views are kept, so unbind can remove their listeners without looking
     * them up again.
     */
    private View btnCloseRightView;
    private View btn1View;
    private View btn2View;
    private View btnCloseBottomView;

    @UiThread
    public NormalDialog_ViewBinding(final NormalDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, when source has
        // no view with this id. A layout without btnCloseRight therefore fails here instead of
        // leaving a null field. castView throws in the same way if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.btnCloseRight, "field 'mBtnCloseRight' and method 'onViewClicked'");
        target.mBtnCloseRight = Utils.castView(view, R.id.btnCloseRight, "field 'mBtnCloseRight'", ImageView.class);
        btnCloseRightView = view;
        // DebouncingOnClickListener drops a click that arrives before it re-enables itself on the
        // main thread, so a quick double tap reaches onViewClicked only once. The debounce applies
        // across all debounced views, not only this one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // textContent and bottom are bound as plain View, so the layout may use any view type for
        // them.
        target.mTextContent = Utils.findRequiredView(source, R.id.textContent, "field 'mTextContent'");
        target.mTextContent1 = Utils.findRequiredViewAsType(source, R.id.textContent1, "field 'mTextContent1'", TextView.class);
        target.mTextContent2 = Utils.findRequiredViewAsType(source, R.id.textContent2, "field 'mTextContent2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn1, "field 'mBtn1' and method 'onViewClicked'");
        target.mBtn1 = Utils.castView(view, R.id.btn1, "field 'mBtn1'", StateButton.class);
        btn1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "field 'mBtn2' and method 'onViewClicked'");
        target.mBtn2 = Utils.castView(view, R.id.btn2, "field 'mBtn2'", StateButton.class);
        btn2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCloseBottom, "field 'mBtnCloseBottom' and method 'onViewClicked'");
        target.mBtnCloseBottom = Utils.castView(view, R.id.btnCloseBottom, "field 'mBtnCloseBottom'", ImageView.class);
        btnCloseBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.iv_top_logo = Utils.findRequiredViewAsType(source, R.id.iv_top_logo, "field 'iv_top_logo'", ImageView.class);
        target.mImgContent = Utils.findRequiredViewAsType(source, R.id.imgContent, "field 'mImgContent'", InkImageView.class);
        // Ten fields are bound in all; unbind must null the same set.
        target.mViewBottom = Utils.findRequiredView(source, R.id.bottom, "field 'mViewBottom'");
    }

    @Override
    @CallSuper
    public void unbind() {
        NormalDialog target = this.target;
        // Guards against a second unbind. target is cleared before the fields are nulled, so the
        // binding counts as released from this point on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCloseRight = null;
        target.mTextContent = null;
        target.mTextContent1 = null;
        target.mTextContent2 = null;
        target.mBtn1 = null;
        target.mBtn2 = null;
        target.mBtnCloseBottom = null;
        target.iv_top_logo = null;
        target.mImgContent = null;
        target.mViewBottom = null;

        // Removing each listener drops the view's reference to the anonymous listener, which
        // captures the dialog.
        btnCloseRightView.setOnClickListener(null);
        btnCloseRightView = null;
        btn1View.setOnClickListener(null);
        btn1View = null;
        btn2View.setOnClickListener(null);
        btn2View = null;
        btnCloseBottomView.setOnClickListener(null);
        btnCloseBottomView = null;
    }
}

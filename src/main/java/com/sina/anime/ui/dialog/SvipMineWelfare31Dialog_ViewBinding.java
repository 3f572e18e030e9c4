/*
 * Binds six views of a dialog's inflated layout to the dialog's fields and clears them again. The
 * constructor looks up each view by id in the source view and casts it to the field's type, and
 * unbind sets the same fields to null so the dialog no longer holds the views.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class SvipMineWelfare31Dialog_ViewBinding implements Unbinder {
  private SvipMineWelfare31Dialog target;

  @UiThread
  public SvipMineWelfare31Dialog_ViewBinding(SvipMineWelfare31Dialog target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type makes Utils throw,
    // naming the quoted field in the message.
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mTv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'mTv1'", TextView.class);
    target.mTv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'mTv2'", TextView.class);
    target.mTv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'mTv3'", TextView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", StateButton.class);
    target.mBtnCloseBottom = Utils.findRequiredViewAsType(source, R.id.btnCloseBottom, "field 'mBtnCloseBottom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SvipMineWelfare31Dialog target = this.target;
    // A second unbind call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;
    target.mTv1 = null;
    target.mTv2 = null;
    target.mTv3 = null;
    target.mBtn = null;
    target.mBtnCloseBottom = null;
  }
}

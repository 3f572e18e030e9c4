/*
 * Connects DiscountCouponDialog's seven view fields to the views in its inflated layout by id, and
 * clears them again in unbind. Each lookup uses ButterKnife's required-view helper. That helper
 * throws if the id is absent or the view is not of the declared type, and it names the quoted
 * field in the message. No listeners are installed here; the dialog wires its button click itself
 * in configView.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.NoPaddingTextView;

public class DiscountCouponDialog_ViewBinding implements Unbinder {
  private DiscountCouponDialog target;

  @UiThread
  public DiscountCouponDialog_ViewBinding(DiscountCouponDialog target, View source) {
    this.target = target;

    target.mDiscountDialogBg = Utils.findRequiredViewAsType(source, R.id.discount_dialog_bg, "field 'mDiscountDialogBg'", ImageView.class);
    target.mDiscountDialogButBg = Utils.findRequiredViewAsType(source, R.id.discount_dialog_but_bg, "field 'mDiscountDialogButBg'", ImageView.class);
    target.mDiscountDialogBut = Utils.findRequiredViewAsType(source, R.id.discount_dialog_but, "field 'mDiscountDialogBut'", TextView.class);
    target.mDiscountDialogNum = Utils.findRequiredViewAsType(source, R.id.discount_dialog_num, "field 'mDiscountDialogNum'", NoPaddingTextView.class);
    target.mDiscountDialogHint = Utils.findRequiredViewAsType(source, R.id.discount_dialog_hint, "field 'mDiscountDialogHint'", NoPaddingTextView.class);
    target.mDiscountDialogHead = Utils.findRequiredViewAsType(source, R.id.discount_dialog_head, "field 'mDiscountDialogHead'", ImageView.class);
    target.discountConstraintLayout = Utils.findRequiredViewAsType(source, R.id.discountConstraintLayout, "field 'discountConstraintLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscountCouponDialog target = this.target;
    // A second unbind fails fast. target is nulled before the fields are cleared, so any later
    // call sees the cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDiscountDialogBg = null;
    target.mDiscountDialogButBg = null;
    target.mDiscountDialogBut = null;
    target.mDiscountDialogNum = null;
    target.mDiscountDialogHint = null;
    target.mDiscountDialogHead = null;
    target.discountConstraintLayout = null;
  }
}

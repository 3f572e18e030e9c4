/*
 * Butter Knife binding that assigns the coupon dialog's close icon, content and title text, list
 * and claim button from the inflated layout. Each lookup is required and type-checked, so a
 * missing id or a wrong view type fails when the binding is built. Clicks are not wired here,
 * because the dialog sets its own listeners in configView. unbind clears the fields once and
 * throws if called again.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleReadCouponDialog_ViewBinding implements Unbinder {
  private StarRoleReadCouponDialog target;

  @UiThread
  public StarRoleReadCouponDialog_ViewBinding(StarRoleReadCouponDialog target, View source) {
    this.target = target;

    target.mCloseReadCouponDialog = Utils.findRequiredViewAsType(source, R.id.closeReadCouponDialog, "field 'mCloseReadCouponDialog'", ImageView.class);
    target.mReadCouponDialogContent = Utils.findRequiredViewAsType(source, R.id.readCouponDialogContent, "field 'mReadCouponDialogContent'", TextView.class);
    target.mReadCouponDialogTitle = Utils.findRequiredViewAsType(source, R.id.readCouponDialogTitle, "field 'mReadCouponDialogTitle'", TextView.class);
    target.mReadCouponDialogList = Utils.findRequiredViewAsType(source, R.id.readCouponDialogList, "field 'mReadCouponDialogList'", RecyclerView.class);
    target.mReadCouponDialogButton = Utils.findRequiredViewAsType(source, R.id.readCouponDialogButton, "field 'mReadCouponDialogButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleReadCouponDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCloseReadCouponDialog = null;
    target.mReadCouponDialogContent = null;
    target.mReadCouponDialogTitle = null;
    target.mReadCouponDialogList = null;
    target.mReadCouponDialogButton = null;
  }
}

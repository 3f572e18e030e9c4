/*
 * Binds the six views of a read-coupon row to the fields of ReadCouponFactory.MyItem. The
 * constructor looks each one up by id in the row's view. unbind clears them all and drops the
 * target, so a cleared binding cannot be unbound twice.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ReadCouponFactory$MyItem_ViewBinding implements Unbinder {
  private ReadCouponFactory.MyItem target;

  @UiThread
  public ReadCouponFactory$MyItem_ViewBinding(ReadCouponFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from item_read_coupon or the view has another type.
    target.mReadCouponName = Utils.findRequiredViewAsType(source, R.id.readCouponName, "field 'mReadCouponName'", TextView.class);
    target.mReadCouponTime = Utils.findRequiredViewAsType(source, R.id.readCouponTime, "field 'mReadCouponTime'", TextView.class);
    target.mReadCouponIcon = Utils.findRequiredViewAsType(source, R.id.readCouponIcon, "field 'mReadCouponIcon'", ImageView.class);
    target.mReadCouponNew = Utils.findRequiredViewAsType(source, R.id.readCouponNew, "field 'mReadCouponNew'", ImageView.class);
    target.mReadCouponNum = Utils.findRequiredViewAsType(source, R.id.readCouponNum, "field 'mReadCouponNum'", TextView.class);
    target.mReadCouponButton = Utils.findRequiredViewAsType(source, R.id.readCouponButton, "field 'mReadCouponButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadCouponFactory.MyItem target = this.target;
    // target is nulled on the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The same six fields the constructor assigned are cleared, so the row keeps no view
    // references.
    target.mReadCouponName = null;
    target.mReadCouponTime = null;
    target.mReadCouponIcon = null;
    target.mReadCouponNew = null;
    target.mReadCouponNum = null;
    target.mReadCouponButton = null;
  }
}

/*
 * Binds the view with id recyclerView into the fragment's mXRecyclerView after the base binding
 * runs, and unbind clears that field before delegating to the base. Because the target is nulled
 * on the first unbind, a second call throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class VoucherCouponFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private VoucherCouponFragment target;

  @UiThread
  public VoucherCouponFragment_ViewBinding(VoucherCouponFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    VoucherCouponFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

/*
 * Binds the three view fields of MobiRechargeFooterFactory.MyItem to views found by id in the item
 * view, and clears them on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class MobiRechargeFooterFactory$MyItem_ViewBinding implements Unbinder {
  private MobiRechargeFooterFactory.MyItem target;

  @UiThread
  public MobiRechargeFooterFactory$MyItem_ViewBinding(MobiRechargeFooterFactory.MyItem target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws at bind time, and the message names the
    // field.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.mobi_history = Utils.findRequiredViewAsType(source, R.id.mobi_history, "field 'mobi_history'", TextView.class);
    target.questionGroup = Utils.findRequiredViewAsType(source, R.id.questionGroup, "field 'questionGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobiRechargeFooterFactory.MyItem target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.mobi_history = null;
    target.questionGroup = null;
  }
}

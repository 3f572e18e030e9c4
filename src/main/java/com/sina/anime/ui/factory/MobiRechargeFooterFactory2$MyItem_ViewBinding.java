/*
 * Binds the red-packet image and description fields of MobiRechargeFooterFactory2.MyItem to views
 * found by id, and nulls them on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class MobiRechargeFooterFactory2$MyItem_ViewBinding implements Unbinder {
  private MobiRechargeFooterFactory2.MyItem target;

  @UiThread
  public MobiRechargeFooterFactory2$MyItem_ViewBinding(MobiRechargeFooterFactory2.MyItem target,
      View source) {
    this.target = target;

    // The red-packet view must be an InkImageView. A missing id or another type throws, and the
    // message names the field.
    target.mRedPkg = Utils.findRequiredViewAsType(source, R.id.redPkg, "field 'mRedPkg'", InkImageView.class);
    target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobiRechargeFooterFactory2.MyItem target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRedPkg = null;
    target.mTextDes = null;
  }
}

/*
 * Finds the footer row's hint text and record link views by id for a RechargeFooterFactory.MyItem
 * and stores them in its fields. Unbind nulls both fields and the row reference, so a second
 * unbind throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class RechargeFooterFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeFooterFactory.MyItem target;

  public RechargeFooterFactory$MyItem_ViewBinding(RechargeFooterFactory.MyItem target,
      View source) {
    this.target = target;

    // If either id is missing from source, findRequiredViewAsType throws IllegalStateException
    // when the row is created.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.xa, "field 'tvDes'", TextView.class);
    target.texVcoinDetails = Utils.findRequiredViewAsType(source, R.id.t_, "field 'texVcoinDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeFooterFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.texVcoinDetails = null;
  }
}

/*
 * Connects the cover image and price text of a recharge option holder to their fields by resource
 * id and nulls them on unbind; a missing or mismatched view throws at bind time, and a second
 * unbind throws.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class RechargeItemFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeItemFactory.MyItem target;

  public RechargeItemFactory$MyItem_ViewBinding(RechargeItemFactory.MyItem target, View source) {
    this.target = target;

    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.j9, "field 'mImgCover'", ImageView.class);
    target.mSbRecharge = Utils.findRequiredViewAsType(source, R.id.qt, "field 'mSbRecharge'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mSbRecharge = null;
  }
}

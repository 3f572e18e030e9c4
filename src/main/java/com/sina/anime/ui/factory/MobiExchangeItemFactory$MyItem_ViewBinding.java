/*
 * Binds the five view fields of MobiExchangeItemFactory.MyItem to views looked up by id in the
 * item view, and clears them again on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class MobiExchangeItemFactory$MyItem_ViewBinding implements Unbinder {
  private MobiExchangeItemFactory.MyItem target;

  @UiThread
  public MobiExchangeItemFactory$MyItem_ViewBinding(MobiExchangeItemFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", ConstraintLayout.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", ImageView.class);
    target.mSbRecharge = Utils.findRequiredViewAsType(source, R.id.sbRecharge, "field 'mSbRecharge'", TextView.class);
    target.mPayFirst = Utils.findRequiredView(source, R.id.payFirst, "field 'mPayFirst'");
    target.mExtraAddText = Utils.findRequiredViewAsType(source, R.id.extraAddText, "field 'mExtraAddText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobiExchangeItemFactory.MyItem target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the item's references to its views.
    target.mGroup = null;
    target.mImgCover = null;
    target.mSbRecharge = null;
    target.mPayFirst = null;
    target.mExtraAddText = null;
  }
}

/*
 * Wires MobiRechargeItemFactory.MyItem's four view fields to the views with matching ids inside
 * the given source view, using Butter Knife's Utils to fail if a view is absent or of the wrong
 * type. unbind nulls those fields and the held target, and a second call throws
 * IllegalStateException, so each binding can be released only once.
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

public class MobiRechargeItemFactory$MyItem_ViewBinding implements Unbinder {
  private MobiRechargeItemFactory.MyItem target;

  @UiThread
  public MobiRechargeItemFactory$MyItem_ViewBinding(MobiRechargeItemFactory.MyItem target,
      View source) {
    this.target = target;

    // The quoted field name is used in the error message raised when the id cannot be found.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", InkImageView.class);
    target.mSbRecharge = Utils.findRequiredViewAsType(source, R.id.sbRecharge, "field 'mSbRecharge'", TextView.class);
    target.mPayFirst = Utils.findRequiredViewAsType(source, R.id.payFirst, "field 'mPayFirst'", TextView.class);
    target.mExtraAddText = Utils.findRequiredViewAsType(source, R.id.extraAddText, "field 'mExtraAddText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobiRechargeItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mSbRecharge = null;
    target.mPayFirst = null;
    target.mExtraAddText = null;
  }
}

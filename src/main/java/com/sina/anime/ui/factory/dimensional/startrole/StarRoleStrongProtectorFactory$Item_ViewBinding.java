/*
 * Binds the three views of a strong-protector row item into the item's fields by id and type.
 * unbind clears those fields again so the item no longer holds the views.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;

public class StarRoleStrongProtectorFactory$Item_ViewBinding implements Unbinder {
  private StarRoleStrongProtectorFactory.Item target;

  @UiThread
  public StarRoleStrongProtectorFactory$Item_ViewBinding(
      StarRoleStrongProtectorFactory.Item target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout and the field types must stay in step.
    target.protectorGroup = Utils.findRequiredViewAsType(source, R.id.ll_protector_group, "field 'protectorGroup'", ConstraintLayout.class);
    target.readCouponAnimation = Utils.findRequiredViewAsType(source, R.id.readCouponAnimation, "field 'readCouponAnimation'", LottieAnimationView.class);
    target.readCouponFirstButton = Utils.findRequiredViewAsType(source, R.id.readCouponFirstButton, "field 'readCouponFirstButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleStrongProtectorFactory.Item target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.protectorGroup = null;
    target.readCouponAnimation = null;
    target.readCouponFirstButton = null;
  }
}

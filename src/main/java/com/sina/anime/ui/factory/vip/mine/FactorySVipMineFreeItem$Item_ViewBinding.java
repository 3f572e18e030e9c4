/*
 * Binds the six views of a free-order list item to the fields of its FactorySVipMineFreeItem.Item
 * by resource id, and clears those fields again on unbind.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class FactorySVipMineFreeItem$Item_ViewBinding implements Unbinder {
  private FactorySVipMineFreeItem.Item target;

  @UiThread
  public FactorySVipMineFreeItem$Item_ViewBinding(FactorySVipMineFreeItem.Item target,
      View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has another type; the quoted name
    // only feeds that error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image_activity, "field 'mImage'", ImageView.class);
    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'mTitleIcon'", ImageView.class);
    target.mIconRule = Utils.findRequiredViewAsType(source, R.id.icon_rule, "field 'mIconRule'", ImageView.class);
    target.stateButton = Utils.findRequiredViewAsType(source, R.id.btn, "field 'stateButton'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySVipMineFreeItem.Item target = this.target;
    // A second unbind call throws instead of passing silently, because the target is dropped on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mSubTitle = null;
    target.mImage = null;
    target.mTitleIcon = null;
    target.mIconRule = null;
    target.stateButton = null;
  }
}

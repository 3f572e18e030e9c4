/*
 * Binds the type, time and amount text views of FactorySvipGrowthLog.MyItem to the prepaid item
 * layout, and nulls them on unbind. ButterKnife.bind in MyItem.onFindViews creates it.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FactorySvipGrowthLog$MyItem_ViewBinding implements Unbinder {
  private FactorySvipGrowthLog.MyItem target;

  @UiThread
  public FactorySvipGrowthLog$MyItem_ViewBinding(FactorySvipGrowthLog.MyItem target,
      View source) {
    this.target = target;

    // Throws at bind time if the layout lacks this id or the view is not a TextView.
    target.mPrepaidType = Utils.findRequiredViewAsType(source, R.id.prepaidType, "field 'mPrepaidType'", TextView.class);
    target.mPrepaidTime = Utils.findRequiredViewAsType(source, R.id.prepaidTime, "field 'mPrepaidTime'", TextView.class);
    target.mPrepaidNum = Utils.findRequiredViewAsType(source, R.id.prepaidNum, "field 'mPrepaidNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipGrowthLog.MyItem target = this.target;
    // Rejects a second unbind, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrepaidType = null;
    target.mPrepaidTime = null;
    target.mPrepaidNum = null;
  }
}

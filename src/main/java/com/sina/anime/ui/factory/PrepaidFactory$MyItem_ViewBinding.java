/*
 * Wires the three TextViews of a PrepaidFactory row into the item's mPrepaidType, mPrepaidTime and
 * mPrepaidNum fields when constructed. unbind sets those fields back to null so the item no longer
 * holds the views.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class PrepaidFactory$MyItem_ViewBinding implements Unbinder {
  private PrepaidFactory.MyItem target;

  @UiThread
  public PrepaidFactory$MyItem_ViewBinding(PrepaidFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing from the layout
    // or the view found is not a TextView.
    target.mPrepaidType = Utils.findRequiredViewAsType(source, R.id.prepaidType, "field 'mPrepaidType'", TextView.class);
    target.mPrepaidTime = Utils.findRequiredViewAsType(source, R.id.prepaidTime, "field 'mPrepaidTime'", TextView.class);
    target.mPrepaidNum = Utils.findRequiredViewAsType(source, R.id.prepaidNum, "field 'mPrepaidNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrepaidFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so any later unbind hits the check above and
    // throws IllegalStateException.
    this.target = null;

    target.mPrepaidType = null;
    target.mPrepaidTime = null;
    target.mPrepaidNum = null;
  }
}

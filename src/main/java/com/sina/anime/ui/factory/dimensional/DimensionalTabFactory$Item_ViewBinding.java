/*
 * Wires the three TextViews of a DimensionalTabFactory.Item to the views found by id under the
 * given root, and clears them again on unbind. The constructor must run before unbind. The first
 * unbind nulls the stored target, so a second call throws.
 */
package com.sina.anime.ui.factory.dimensional;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class DimensionalTabFactory$Item_ViewBinding implements Unbinder {
  private DimensionalTabFactory.Item target;

  @UiThread
  public DimensionalTabFactory$Item_ViewBinding(DimensionalTabFactory.Item target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when source lacks this id or holds a view
    // of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tvHot, "field 'tvHot'", TextView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionalTabFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvHot = null;
    target.tvNew = null;
  }
}

/*
 * Copies the empty-state row's EmptyLayoutView into its Item field when constructed with the row
 * root, and clears it on unbind.
 */
package com.sina.anime.ui.factory.dimensional;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class DimensionalEmptyFactory$Item_ViewBinding implements Unbinder {
  private DimensionalEmptyFactory.Item target;

  @UiThread
  public DimensionalEmptyFactory$Item_ViewBinding(DimensionalEmptyFactory.Item target, View source) {
    this.target = target;

    // Throws if emptyLayout is missing or not an EmptyLayoutView, naming mEmptyLayout in the
    // message.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionalEmptyFactory.Item target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
  }
}

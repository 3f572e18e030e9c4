/*
 * Binds the status view of a StarRoleLoadingFactory.LoadingItem: the constructor finds the
 * required EmptyLayoutView under the source view and assigns it to the target, and unbind sets it
 * back to null. A second unbind throws IllegalStateException because the target reference has
 * already been cleared.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.EmptyLayoutView;

public class StarRoleLoadingFactory$LoadingItem_ViewBinding implements Unbinder {
  private StarRoleLoadingFactory.LoadingItem target;

  @UiThread
  public StarRoleLoadingFactory$LoadingItem_ViewBinding(StarRoleLoadingFactory.LoadingItem target,
      View source) {
    this.target = target;

    target.emptyLayoutView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyLayoutView'", EmptyLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleLoadingFactory.LoadingItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyLayoutView = null;
  }
}

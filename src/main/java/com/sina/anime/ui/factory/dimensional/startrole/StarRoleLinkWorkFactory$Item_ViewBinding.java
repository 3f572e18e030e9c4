/*
 * Binds the list view of a StarRoleLinkWorkFactory.Item: the constructor finds the required
 * RecyclerView under the source view and stores it on the target, and unbind sets it back to null.
 * Unbind works once; a second call throws IllegalStateException because the target reference is
 * already cleared.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleLinkWorkFactory$Item_ViewBinding implements Unbinder {
  private StarRoleLinkWorkFactory.Item target;

  @UiThread
  public StarRoleLinkWorkFactory$Item_ViewBinding(StarRoleLinkWorkFactory.Item target, View source) {
    this.target = target;

    target.rvStarRoleLinkWork = Utils.findRequiredViewAsType(source, R.id.rv_star_role_link_work, "field 'rvStarRoleLinkWork'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleLinkWorkFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStarRoleLinkWork = null;
  }
}

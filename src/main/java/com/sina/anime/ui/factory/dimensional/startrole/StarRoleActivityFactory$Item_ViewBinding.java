/*
 * Binds the horizontal RecyclerView field of a StarRoleActivityFactory.Item to the view with that
 * id under the root, and nulls it on unbind. Unbind may run only once; a second call throws
 * because the target reference is already cleared.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleActivityFactory$Item_ViewBinding implements Unbinder {
  private StarRoleActivityFactory.Item target;

  @UiThread
  public StarRoleActivityFactory$Item_ViewBinding(StarRoleActivityFactory.Item target, View source) {
    this.target = target;

    // Throws with the field name if source lacks this id.
    target.rvStarRoleActivity = Utils.findRequiredViewAsType(source, R.id.rv_star_role_activity, "field 'rvStarRoleActivity'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleActivityFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvStarRoleActivity = null;
  }
}

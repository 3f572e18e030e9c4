/*
 * Connects StarRoleLinkFactory.Item's fields to the views of its inflated layout: the two titles,
 * the horizontal list of linked roles, and two work entries, each inside its own group container.
 * No listeners are attached, so unbind only has to clear the eight fields, and it can be called
 * only once.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleLinkFactory$Item_ViewBinding implements Unbinder {
  private StarRoleLinkFactory.Item target;

  @UiThread
  public StarRoleLinkFactory$Item_ViewBinding(StarRoleLinkFactory.Item target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the layout or the view has another type, so
    // the layout must hold all eight views.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.role_title = Utils.findRequiredViewAsType(source, R.id.role_title, "field 'role_title'", TextView.class);
    target.rvStarRoleLink = Utils.findRequiredViewAsType(source, R.id.rv_star_role_link, "field 'rvStarRoleLink'", RecyclerView.class);
    target.work_title = Utils.findRequiredViewAsType(source, R.id.work_title, "field 'work_title'", TextView.class);
    target.work1_group = Utils.findRequiredViewAsType(source, R.id.work1_group, "field 'work1_group'", LinearLayout.class);
    target.work1 = Utils.findRequiredViewAsType(source, R.id.work1, "field 'work1'", TextView.class);
    target.work2_group = Utils.findRequiredViewAsType(source, R.id.work2_group, "field 'work2_group'", LinearLayout.class);
    target.work2 = Utils.findRequiredViewAsType(source, R.id.work2, "field 'work2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleLinkFactory.Item target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.role_title = null;
    target.rvStarRoleLink = null;
    target.work_title = null;
    target.work1_group = null;
    target.work1 = null;
    target.work2_group = null;
    target.work2 = null;
  }
}

/*
 * Connects a role card holder's image, description, name, rank label and background views to their
 * ids, and clears all five on unbind. The binding is single use: unbind first drops its own target
 * reference and throws on a second call, then nulls the fields on the holder.
 */
package com.sina.anime.ui.factory.user.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UserHomeBrowseRoleItemFactory$UserHomeBrowseRoleItem_ViewBinding implements Unbinder {
  private UserHomeBrowseRoleItemFactory.UserHomeBrowseRoleItem target;

  @UiThread
  public UserHomeBrowseRoleItemFactory$UserHomeBrowseRoleItem_ViewBinding(
      UserHomeBrowseRoleItemFactory.UserHomeBrowseRoleItem target, View source) {
    this.target = target;

    // Each required lookup checks both that the id exists in the card layout and that the view has
    // the requested class, and reports the quoted field name on failure.
    target.star_role_image = Utils.findRequiredViewAsType(source, R.id.star_role_image, "field 'star_role_image'", ImageView.class);
    target.role_desc = Utils.findRequiredViewAsType(source, R.id.role_desc, "field 'role_desc'", TextView.class);
    target.role_name = Utils.findRequiredViewAsType(source, R.id.role_name, "field 'role_name'", TextView.class);
    target.tv_rank_no = Utils.findRequiredViewAsType(source, R.id.tv_rank_no, "field 'tv_rank_no'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeBrowseRoleItemFactory.UserHomeBrowseRoleItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.star_role_image = null;
    target.role_desc = null;
    target.role_name = null;
    target.tv_rank_no = null;
    target.background = null;
  }
}

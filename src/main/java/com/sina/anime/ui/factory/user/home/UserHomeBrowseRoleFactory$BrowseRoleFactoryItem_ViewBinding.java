/*
 * Connects the role list, title and more-role link of a home-page section holder to their views by
 * id, and releases them on unbind. After unbind the holder's three fields are null and this
 * binding holds no target, so it cannot be reused; a second unbind throws.
 */
package com.sina.anime.ui.factory.user.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UserHomeBrowseRoleFactory$BrowseRoleFactoryItem_ViewBinding implements Unbinder {
  private UserHomeBrowseRoleFactory.BrowseRoleFactoryItem target;

  @UiThread
  public UserHomeBrowseRoleFactory$BrowseRoleFactoryItem_ViewBinding(
      UserHomeBrowseRoleFactory.BrowseRoleFactoryItem target, View source) {
    this.target = target;

    // The list is looked up as a RecyclerView; a view of another class under this id fails the
    // lookup.
    target.role_list = Utils.findRequiredViewAsType(source, R.id.role_list, "field 'role_list'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mMoreRole = Utils.findRequiredViewAsType(source, R.id.more_role, "field 'mMoreRole'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeBrowseRoleFactory.BrowseRoleFactoryItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.role_list = null;
    target.mTitle = null;
    target.mMoreRole = null;
  }
}

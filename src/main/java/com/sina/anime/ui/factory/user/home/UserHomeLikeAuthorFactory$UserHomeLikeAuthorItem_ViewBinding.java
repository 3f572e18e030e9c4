/*
 * Connects a liked-authors section holder's author list and more-authors link to their ids and
 * releases both on unbind. Unbind may run once: it clears its own target before nulling the
 * holder's fields, and a repeat call throws IllegalStateException.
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

public class UserHomeLikeAuthorFactory$UserHomeLikeAuthorItem_ViewBinding implements Unbinder {
  private UserHomeLikeAuthorFactory.UserHomeLikeAuthorItem target;

  @UiThread
  public UserHomeLikeAuthorFactory$UserHomeLikeAuthorItem_ViewBinding(
      UserHomeLikeAuthorFactory.UserHomeLikeAuthorItem target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks author_list or that view is not a RecyclerView.
    target.author_list = Utils.findRequiredViewAsType(source, R.id.author_list, "field 'author_list'", RecyclerView.class);
    target.more_author = Utils.findRequiredViewAsType(source, R.id.more_author, "field 'more_author'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomeLikeAuthorFactory.UserHomeLikeAuthorItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.author_list = null;
    target.more_author = null;
  }
}

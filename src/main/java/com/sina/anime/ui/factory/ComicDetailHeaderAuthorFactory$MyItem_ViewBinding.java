/*
 * Binds the three views of ComicDetailHeaderAuthorFactory.MyItem by id and clears them on unbind,
 * which each binding allows only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ComicDetailHeaderAuthorFactory$MyItem_ViewBinding implements Unbinder {
  private ComicDetailHeaderAuthorFactory.MyItem target;

  @UiThread
  public ComicDetailHeaderAuthorFactory$MyItem_ViewBinding(ComicDetailHeaderAuthorFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout must hold all three views.
    target.author_avatar = Utils.findRequiredViewAsType(source, R.id.author_avatar, "field 'author_avatar'", ImageView.class);
    target.author_v = Utils.findRequiredViewAsType(source, R.id.author_v, "field 'author_v'", ImageView.class);
    target.author_name = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'author_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComicDetailHeaderAuthorFactory.MyItem target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.author_avatar = null;
    target.author_v = null;
    target.author_name = null;
  }
}

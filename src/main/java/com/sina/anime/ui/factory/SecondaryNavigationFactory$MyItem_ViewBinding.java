/*
 * ButterKnife binding for a navigation row: the constructor looks up the title and more-link text
 * views in the row's view and stores them on the item, and unbind clears them again. Unbind may
 * run only once; a second call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class SecondaryNavigationFactory$MyItem_ViewBinding implements Unbinder {
  private SecondaryNavigationFactory.MyItem target;

  public SecondaryNavigationFactory$MyItem_ViewBinding(SecondaryNavigationFactory.MyItem target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has another type, so the
    // row layout must hold both text views.
    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.a9f, "field 'tvNavTitle'", TextView.class);
    target.tvNavMore = Utils.findRequiredViewAsType(source, R.id.a9e, "field 'tvNavMore'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondaryNavigationFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.tvNavMore = null;
  }
}

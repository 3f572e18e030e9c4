/*
 * ButterKnife binding that puts the EmptyLayoutView from the row's view into mEmptyLayout and
 * nulls it on unbind; a second unbind throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.EmptyLayoutView;
import com.weibo.comic.R;

public class SortEmptyFactory$SortItem_ViewBinding implements Unbinder {
  private SortEmptyFactory.SortItem target;

  public SortEmptyFactory$SortItem_ViewBinding(SortEmptyFactory.SortItem target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an EmptyLayoutView.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.ho, "field 'mEmptyLayout'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    SortEmptyFactory.SortItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
  }
}

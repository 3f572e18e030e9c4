/*
 * ButterKnife binding that assigns the row's SelectLayout to mSelectLayout when constructed and
 * clears that reference on unbind, which may only be called once.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.selectLayout.SelectLayout;
import com.weibo.comic.R;

public class SortSelectFactory$SortItem_ViewBinding implements Unbinder {
  private SortSelectFactory.SortItem target;

  public SortSelectFactory$SortItem_ViewBinding(SortSelectFactory.SortItem target, View source) {
    this.target = target;

    // Fails at construction if the layout lacks this id or the view is not a SelectLayout.
    target.mSelectLayout = Utils.findRequiredViewAsType(source, R.id.zt, "field 'mSelectLayout'", SelectLayout.class);
  }

  @Override
  public void unbind() {
    SortSelectFactory.SortItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectLayout = null;
  }
}

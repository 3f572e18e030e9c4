/*
 * ButterKnife binding that fills the item's mTextItem StateButton from its row view and clears it
 * on unbind, which throws if called a second time.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

public class SelectItemFactory$MyItem_ViewBinding implements Unbinder {
  private SelectItemFactory.MyItem target;

  public SelectItemFactory$MyItem_ViewBinding(SelectItemFactory.MyItem target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a StateButton.
    target.mTextItem = Utils.findRequiredViewAsType(source, R.id.a3q, "field 'mTextItem'", StateButton.class);
  }

  @Override
  public void unbind() {
    SelectItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextItem = null;
  }
}

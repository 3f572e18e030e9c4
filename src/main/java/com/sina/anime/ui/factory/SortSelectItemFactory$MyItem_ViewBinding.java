/*
 * ButterKnife binding that looks up the item's mSortSelectTitle text view when constructed and
 * nulls the reference on unbind; calling unbind twice throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class SortSelectItemFactory$MyItem_ViewBinding implements Unbinder {
  private SortSelectItemFactory.MyItem target;

  public SortSelectItemFactory$MyItem_ViewBinding(SortSelectItemFactory.MyItem target, View source) {
    this.target = target;

    // Throws if the row layout has no TextView with this id.
    target.mSortSelectTitle = Utils.findRequiredViewAsType(source, R.id.a0o, "field 'mSortSelectTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SortSelectItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortSelectTitle = null;
  }
}

/*
 * ButterKnife binding for a sort title row: the constructor stores the title TextView and the
 * underline view on the item. Unbind clears its own target before nulling both, so a second unbind
 * throws.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class SortTitleFactory$SortTitleItem_ViewBinding implements Unbinder {
  private SortTitleFactory.SortTitleItem target;

  public SortTitleFactory$SortTitleItem_ViewBinding(SortTitleFactory.SortTitleItem target,
      View source) {
    this.target = target;

    target.mSortTitle = Utils.findRequiredViewAsType(source, R.id.a0p, "field 'mSortTitle'", TextView.class);
    // Uses findRequiredView without a type check because the field is a plain View; it still
    // throws if the id is missing.
    target.mSortLine = Utils.findRequiredView(source, R.id.a0m, "field 'mSortLine'");
  }

  @Override
  public void unbind() {
    SortTitleFactory.SortTitleItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortTitle = null;
    target.mSortLine = null;
  }
}

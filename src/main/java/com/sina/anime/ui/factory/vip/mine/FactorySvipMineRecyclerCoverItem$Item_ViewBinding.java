/*
 * Binds and clears the single cover image of a FactorySvipMineRecyclerCoverItem.Item, and
 * ButterKnife.bind in Item.onConfigViews runs this constructor. The lookup throws if the layout
 * has no cover id, and a second unbind throws because target is already cleared.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class FactorySvipMineRecyclerCoverItem$Item_ViewBinding implements Unbinder {
  private FactorySvipMineRecyclerCoverItem.Item target;

  @UiThread
  public FactorySvipMineRecyclerCoverItem$Item_ViewBinding(
      FactorySvipMineRecyclerCoverItem.Item target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", InkImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipMineRecyclerCoverItem.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
  }
}

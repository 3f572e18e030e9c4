/*
 * Finds the feed item's clickable container, cover, title, currency icon, amount text and VIP
 * free-count badge by id in the item view and assigns them to the item. Unbind clears the item
 * reference and nulls each field. Any missing or mistyped view makes its lookup throw, naming the
 * field, when the row is built.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class TouWeiItemFactory$MyItem_ViewBinding implements Unbinder {
  private TouWeiItemFactory.MyItem target;

  @UiThread
  public TouWeiItemFactory$MyItem_ViewBinding(TouWeiItemFactory.MyItem target, View source) {
    this.target = target;

    target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", ConstraintLayout.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgVcoin = Utils.findRequiredViewAsType(source, R.id.imgVcoin, "field 'imgVcoin'", ImageView.class);
    target.tvTWCoinNum = Utils.findRequiredViewAsType(source, R.id.tvTWCoinNum, "field 'tvTWCoinNum'", TextView.class);
    // The badge is found through R.id.vipFreeCount, an id that does not match its field name.
    target.tvVipFreeCount = Utils.findRequiredViewAsType(source, R.id.vipFreeCount, "field 'tvVipFreeCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouWeiItemFactory.MyItem target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroup = null;
    target.mImgCover = null;
    target.tvTitle = null;
    target.imgVcoin = null;
    target.tvTWCoinNum = null;
    target.tvVipFreeCount = null;
  }
}

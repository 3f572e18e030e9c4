/*
 * Attaches the three view fields of FactorySvipGrowRewardItem.Item to the layout and detaches them
 * again. ButterKnife.bind in the item's onFindViews creates this binding.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class FactorySvipGrowRewardItem$Item_ViewBinding implements Unbinder {
  private FactorySvipGrowRewardItem.Item target;

  @UiThread
  public FactorySvipGrowRewardItem$Item_ViewBinding(FactorySvipGrowRewardItem.Item target,
      View source) {
    this.target = target;

    // A missing or mistyped view fails here, at bind time, with the quoted field name in the
    // message, rather than later as a null access.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", InkImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipGrowRewardItem.Item target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.btn = null;
  }
}

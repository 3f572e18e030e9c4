/*
 * Binds the cover, top text, title and subtitle views of a FactorySvipMineRecyclerGridItem.Item by
 * id, and clears them on unbind. ButterKnife.bind in Item.onConfigViews runs this constructor.
 * redView has no binding here, so this class neither sets nor clears it.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;
import com.tortetor.common.view.statebutton.StateButton;

public class FactorySvipMineRecyclerGridItem$Item_ViewBinding implements Unbinder {
  private FactorySvipMineRecyclerGridItem.Item target;

  @UiThread
  public FactorySvipMineRecyclerGridItem$Item_ViewBinding(FactorySvipMineRecyclerGridItem.Item target,
      View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if the id is absent, and subtitle
    // must be a StateButton.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", InkImageView.class);
    target.mTopText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'mTopText'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'mSubtitle'", StateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipMineRecyclerGridItem.Item target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTopText = null;
    target.mTitle = null;
    target.mSubtitle = null;
  }
}

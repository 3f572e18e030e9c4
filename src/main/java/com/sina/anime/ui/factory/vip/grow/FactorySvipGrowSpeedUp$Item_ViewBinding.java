/*
 * Connects the icon, the button and the two text views of FactorySvipGrowSpeedUp.Item to the item
 * layout, and clears them on unbind. ButterKnife.bind in the item's onFindViews constructs it.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class FactorySvipGrowSpeedUp$Item_ViewBinding implements Unbinder {
  private FactorySvipGrowSpeedUp.Item target;

  @UiThread
  public FactorySvipGrowSpeedUp$Item_ViewBinding(FactorySvipGrowSpeedUp.Item target,
      View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    // The layout must hold a StateButton under this id; a view of any other type makes the lookup
    // throw.
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", StateButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipGrowSpeedUp.Item target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and calling it again
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mBtn = null;
    target.mTitle = null;
    target.mSubTitle = null;
  }
}

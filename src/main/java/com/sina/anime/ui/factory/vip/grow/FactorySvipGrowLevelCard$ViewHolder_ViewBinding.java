/*
 * Generated view binding for the SVIP level card's ViewHolder. The constructor looks up each of
 * the card's twelve views by id and writes them into the holder's package-private fields. unbind()
 * clears those fields again. Each binding instance serves exactly one holder and is meant to be
 * unbound once; after that its target is gone.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class FactorySvipGrowLevelCard$ViewHolder_ViewBinding implements Unbinder {
  private FactorySvipGrowLevelCard.ViewHolder target;

  /**
   * Each required lookup fails with an exception that names the field if its id is missing from
   * the layout. The typed variants also fail if the view is not of the stated class, so a layout
   * change surfaces here rather than later as a null.
   */
  @UiThread
  public FactorySvipGrowLevelCard$ViewHolder_ViewBinding(FactorySvipGrowLevelCard.ViewHolder target,
      View source) {
    this.target = target;

    target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mLight = Utils.findRequiredView(source, R.id.light, "field 'mLight'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mIconBackground = Utils.findRequiredViewAsType(source, R.id.iconBackground, "field 'mIconBackground'", ImageView.class);
    target.mBtn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'mBtn'", StateButton.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mPoint1 = Utils.findRequiredViewAsType(source, R.id.point1, "field 'mPoint1'", ImageView.class);
    target.mPoint2 = Utils.findRequiredViewAsType(source, R.id.point2, "field 'mPoint2'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mTvLevel1 = Utils.findRequiredViewAsType(source, R.id.tvLevel1, "field 'mTvLevel1'", TextView.class);
    target.mTvLevel2 = Utils.findRequiredViewAsType(source, R.id.tvLevel2, "field 'mTvLevel2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before this.target is nulled, so the fields below can still
    // be cleared through it.
    FactorySvipGrowLevelCard.ViewHolder target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mLight = null;
    target.mIcon = null;
    target.mIconBackground = null;
    target.mBtn = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mPoint1 = null;
    target.mPoint2 = null;
    target.mProgressBar = null;
    target.mTvLevel1 = null;
    target.mTvLevel2 = null;
  }
}

/*
 * Connects a FactorySvipGrowHeader.Item to the views inside its inflated layout and later lets go
 * of them. The constructor looks up each view by id in source and assigns it to the matching Item
 * field. unbind sets every one of those fields back to null, so the Item stops holding the views.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;
import com.sina.anime.view.SvipGrowLevelRotateView;
import com.sina.anime.widget.svipVp.SuperVipLogoView;

public class FactorySvipGrowHeader$Item_ViewBinding implements Unbinder {
  /**
   * The Item whose fields get filled; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FactorySvipGrowHeader.Item target;

  @UiThread
  public FactorySvipGrowHeader$Item_ViewBinding(FactorySvipGrowHeader.Item target, View source) {
    this.target = target;

    // Each lookup is required: if an id is missing from source or the view has another type, Utils
    // throws at once and names the field in the message.
    target.mRotateView = Utils.findRequiredViewAsType(source, R.id.rotateView, "field 'mRotateView'", SvipGrowLevelRotateView.class);
    target.mRotatePointView = Utils.findRequiredViewAsType(source, R.id.rotatePointView, "field 'mRotatePointView'", SvipGrowLevelRotateView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBtnLevels = Utils.findRequiredViewAsType(source, R.id.btnLevels, "field 'mBtnLevels'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", InkImageView.class);
    target.mTitle1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'mTitle1'", TextView.class);
    target.mTitle2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'mTitle2'", TextView.class);
    target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
    target.mSvipLogoView = Utils.findRequiredViewAsType(source, R.id.svipLogoView, "field 'mSvipLogoView'", SuperVipLogoView.class);
    // Field names differ from the ids here: the layout's recyclerView and background ids feed
    // rewardRecyclerView and rewardBackgroundView.
    target.rewardRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rewardRecyclerView'", RecyclerView.class);
    target.rewardBackgroundView = Utils.findRequiredView(source, R.id.background, "field 'rewardBackgroundView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipGrowHeader.Item target = this.target;
    // Unbinding twice throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRotateView = null;
    target.mRotatePointView = null;
    target.mViewPager = null;
    target.mBtnLevels = null;
    target.mAvatar = null;
    target.mTitle1 = null;
    target.mTitle2 = null;
    target.mView2 = null;
    target.mSvipLogoView = null;
    target.rewardRecyclerView = null;
    target.rewardBackgroundView = null;
  }
}

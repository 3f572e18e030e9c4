/*
 * Binds SplashActivity's seven views from a root view and nulls them on unbind; no click listeners
 * are set here. The one-argument constructor uses the window's decor view as that root. Every
 * lookup is a required one, so a layout missing any of these ids fails when binding.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class SplashActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSpTopImage = Utils.findRequiredViewAsType(source, R.id.sp_top_image, "field 'mSpTopImage'", ImageView.class);
    target.mSpBottomImage = Utils.findRequiredViewAsType(source, R.id.sp_bottom_image, "field 'mSpBottomImage'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.sp_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mAdsImageView = Utils.findRequiredViewAsType(source, R.id.sp_ad_image, "field 'mAdsImageView'", ImageView.class);
    // These three are bound as plain View, since the activity only changes their visibility and
    // listeners.
    target.mAdsButtonView = Utils.findRequiredView(source, R.id.sp_ad_button, "field 'mAdsButtonView'");
    target.mJumpView = Utils.findRequiredView(source, R.id.sp_jump, "field 'mJumpView'");
    target.permissionDes = Utils.findRequiredView(source, R.id.permissionDes, "field 'permissionDes'");
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // Clearing the target before nulling the fields makes a second unbind throw instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpTopImage = null;
    target.mSpBottomImage = null;
    target.mViewPager = null;
    target.mAdsImageView = null;
    target.mAdsButtonView = null;
    target.mJumpView = null;
    target.permissionDes = null;

    // The base binding is released last, after this class's fields are cleared.
    super.unbind();
  }
}

/*
 * Binds MyReadCouponActivity's pager and tab strip from the decor view or a given root, after the
 * base binding has bound its views. Each lookup fails if the id is missing or has the wrong type,
 * and unbind nulls both fields before the superclass unbinds.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MyReadCouponActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MyReadCouponActivity target;

  @UiThread
  public MyReadCouponActivity_ViewBinding(MyReadCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyReadCouponActivity_ViewBinding(MyReadCouponActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mSmartTabLayout'", SmartTabLayout.class);
  }

  @Override
  public void unbind() {
    MyReadCouponActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSmartTabLayout = null;

    super.unbind();
  }
}

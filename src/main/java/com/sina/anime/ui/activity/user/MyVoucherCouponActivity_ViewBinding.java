/*
 * Binds MyVoucherCouponActivity's pager and tab strip from its layout and wires the toolbar menu
 * text to the activity's onclick, using a listener that ignores rapid repeat taps. unbind nulls
 * the two fields, detaches that listener and then clears the base binding. A second unbind call
 * throws because target is already null.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MyVoucherCouponActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MyVoucherCouponActivity target;

  /**
   * Kept only so unbind can remove the listener, since the menu text has no field in the activity.
   */
  private View toolbarMenuTxtView;

  @UiThread
  public MyVoucherCouponActivity_ViewBinding(MyVoucherCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyVoucherCouponActivity_ViewBinding(final MyVoucherCouponActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mSmartTabLayout'", SmartTabLayout.class);
    // A missing toolbarMenuTxt makes binding throw, so any layout this activity uses must contain
    // that id.
    view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "method 'onclick'");
    toolbarMenuTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyVoucherCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSmartTabLayout = null;

    toolbarMenuTxtView.setOnClickListener(null);
    toolbarMenuTxtView = null;

    super.unbind();
  }
}

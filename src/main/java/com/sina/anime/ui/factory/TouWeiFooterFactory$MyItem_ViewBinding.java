/*
 * Looks up the footer item's tab strip, weekly-number text and pager by id in an item view and
 * stores them in that item's fields. Unbind drops the item reference and nulls those same fields.
 * The constructor has to run before the item uses any of the fields.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;

public class TouWeiFooterFactory$MyItem_ViewBinding implements Unbinder {
  private TouWeiFooterFactory.MyItem target;

  @UiThread
  public TouWeiFooterFactory$MyItem_ViewBinding(TouWeiFooterFactory.MyItem target, View source) {
    this.target = target;

    // If the id is absent or the view has another type, each lookup throws an exception naming the
    // quoted field instead of leaving it null.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SmartTabLayout.class);
    target.mTvCurweekNum = Utils.findRequiredViewAsType(source, R.id.tvCurweekNum, "field 'mTvCurweekNum'", TextView.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouWeiFooterFactory.MyItem target = this.target;
    // A second unbind finds target already null and throws, instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTvCurweekNum = null;
    target.mViewpager = null;
  }
}

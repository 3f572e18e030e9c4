/*
 * Binds MyFocusActivity's view fields to views in its layout and releases them again, on top of
 * the base activity binding. The one-argument constructor searches the window's decor view. The
 * two-argument one accepts any root, lets the superclass bind its own views first, then looks up
 * each id and casts it to the field type, failing if a view is absent. unbind clears these fields
 * before delegating upward.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MyFocusActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MyFocusActivity target;

  @UiThread
  public MyFocusActivity_ViewBinding(MyFocusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.tab, "field 'smartTabLayout'", SmartTabLayout.class);
    target.mTvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'mTvHeaderTitle'", TextView.class);
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.tab_group, "field 'mTabGroup'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MyFocusActivity target = this.target;
    // target doubles as the "still bound" marker; because it is nulled first, a second unbind
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.smartTabLayout = null;
    target.mTvHeaderTitle = null;
    target.mTabGroup = null;

    super.unbind();
  }
}

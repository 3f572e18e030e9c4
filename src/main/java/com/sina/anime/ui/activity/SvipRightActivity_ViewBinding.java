/*
 * Binds SvipRightActivity's pager, button and page indicator from the window's views. None of them
 * gets a click listener here, because the activity sets its own on the button. unbind clears the
 * three fields, so later code must expect button to be null, and a second call throws.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.PointIndicatorView;

public class SvipRightActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private SvipRightActivity target;

  @UiThread
  public SvipRightActivity_ViewBinding(SvipRightActivity target) {
    // The decor view is the root for every id lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SvipRightActivity_ViewBinding(SvipRightActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is absent or the view has a different type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.indicatorView, "field 'mIndicatorView'", PointIndicatorView.class);
  }

  @Override
  public void unbind() {
    SvipRightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail with the already-cleared error.
    this.target = null;

    target.viewPager = null;
    target.button = null;
    target.mIndicatorView = null;

    super.unbind();
  }
}

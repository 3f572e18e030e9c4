/*
 * Binds the tab strip and view pager of ReleaseTableActivity from the inflated layout by id, on
 * top of the base binding. unbind nulls both fields, then lets the base clear its own bindings.
 */
package com.sina.anime.ui.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class ReleaseTableActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ReleaseTableActivity target;

  public ReleaseTableActivity_ViewBinding(ReleaseTableActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.aa2, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.amz, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ReleaseTableActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}

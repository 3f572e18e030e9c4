/*
 * Binds the view pager and tab strip of CommunityTabLayoutActivity from the inflated layout by id,
 * after the base binding has run. unbind clears both fields and then the base bindings.
 */
package com.sina.anime.ui.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class CommunityTabLayoutActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private CommunityTabLayoutActivity target;

  public CommunityTabLayoutActivity_ViewBinding(CommunityTabLayoutActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // string names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.amz, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.aa2, "field 'mTabLayout'", XTabLayout.class);
  }

  @Override
  public void unbind() {
    CommunityTabLayoutActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the fields so that any later unbind call hits the check above.
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;

    super.unbind();
  }
}

/*
 * Connects the fragment's view fields to views found by id in the inflated layout, and clears them
 * again. The constructor lets the parent binding run first, then looks up each required view,
 * casting the typed ones to their field types. unbind nulls the same fields and then lets the
 * parent unbind.
 */
package com.sina.anime.ui.fragment.recommend;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.RecommendSearchBar;
import com.tortetor.common.view.NotchToolbar;

public class HomeFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup fails with an exception naming the field when the id is missing from the
    // layout or the view has the wrong type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SmartTabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", NotchToolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mRecommendSearchBar = Utils.findRequiredViewAsType(source, R.id.recommendSearchBar, "field 'mRecommendSearchBar'", RecommendSearchBar.class);
    target.mTextNavCategory = Utils.findRequiredView(source, R.id.textNavCategory, "field 'mTextNavCategory'");
    target.mTextNavRank = Utils.findRequiredView(source, R.id.textNavRank, "field 'mTextNavRank'");
    target.mTextNavShop = Utils.findRequiredView(source, R.id.textNavShop, "field 'mTextNavShop'");
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing the target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mToolbar = null;
    target.mViewPager = null;
    target.mRecommendSearchBar = null;
    target.mTextNavCategory = null;
    target.mTextNavRank = null;
    target.mTextNavShop = null;

    super.unbind();
  }
}

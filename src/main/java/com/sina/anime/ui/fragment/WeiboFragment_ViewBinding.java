/*
 * Attaches WeiboFragment's tab layout and pager from its root view, and sends toolbar menu clicks
 * to searchClick through a debouncing listener; unbind undoes both.
 */
package com.sina.anime.ui.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class WeiboFragment_ViewBinding extends com.sina.anime.base.BaseAndroidFragment_ViewBinding {
  private WeiboFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View searchView;

  public WeiboFragment_ViewBinding(final WeiboFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    View view = Utils.findRequiredView(source, R.id.toolbarMenu, "method 'searchClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
  }

  @Override
  public void unbind() {
    WeiboFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener stops clicks from reaching a fragment whose views have been cleared.
    searchView.setOnClickListener(null);
    searchView = null;

    super.unbind();
  }
}

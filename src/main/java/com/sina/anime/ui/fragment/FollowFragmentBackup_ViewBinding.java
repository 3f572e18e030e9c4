/*
 * Binds FollowFragmentBackup's views by id and wires the download image to searchClick, then
 * releases them all in unbind. The constructor sets every field at once, and unbind nulls them and
 * detaches the click listener so the fragment keeps no stale views.
 */
package com.sina.anime.ui.fragment;

import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class FollowFragmentBackup_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private FollowFragmentBackup target;
  private View searchButton;

  public FollowFragmentBackup_ViewBinding(FollowFragmentBackup target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted name appears in that error.
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTitleGroupView = Utils.findRequiredViewAsType(source, R.id.navlayout, "field 'mTitleGroupView'", RelativeLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoSlideViewPager.class);
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");

    View view;
    // The view is kept in searchButton so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.imgDownLoad, "method 'searchClick'");
    searchButton = view;
    // DebouncingOnClickListener ignores clicks that come too close after the previous one, in
    // addition to the check inside searchClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchClick();
      }
    });
  }

  @Override
  public void unbind() {
    FollowFragmentBackup target = this.target;
    // Calling unbind a second time throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbar = null;
    target.mTitleGroupView = null;
    target.mCoordinatorLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBtnFastBack = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    searchButton.setOnClickListener(null);
    searchButton = null;

    super.unbind();
  }
}

/*
 * Connects DiscoverFragment's four annotated fields to views in the inflated layout by id, failing
 * with the field name if one is missing. Clicks on the delete icon view go to onViewClicked
 * through a debouncing listener. unbind clears the fields and that listener, then lets the base
 * class unbind, and throws if called a second time.
 */
package com.sina.anime.ui.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class DiscoverFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DiscoverFragment target;

  /**
   * Kept so unbind can remove the click listener that calls into the fragment.
   */
  private View viewImgDel;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    // Fetched once because it is both a bound field and the click source for onViewClicked.
    view = Utils.findRequiredView(source, R.id.imgDel, "field 'mImgDel' and method 'onViewClicked'");
    target.mImgDel = Utils.castView(view, R.id.imgDel, "field 'mImgDel'", ImageView.class);
    viewImgDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mLlFeedTab = Utils.findRequiredViewAsType(source, R.id.llFeedTab, "field 'mLlFeedTab'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    // Guards against a second unbind, which would otherwise clear already-null state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mImgDel = null;
    target.mLlFeedTab = null;
    target.mViewPager = null;

    // Removing the listener stops the view from calling onViewClicked on a fragment that has been
    // unbound.
    viewImgDel.setOnClickListener(null);
    viewImgDel = null;

    super.unbind();
  }
}

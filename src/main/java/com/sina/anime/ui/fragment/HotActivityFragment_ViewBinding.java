/*
 * Binds HotActivityFragment to its layout. Once the base binding is done, the constructor looks up
 * the required XTabLayout and ViewPager in the source view and stores them in the fragment's
 * fields. unbind nulls both fields before the base class unbinds, and calling it again throws
 * IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class HotActivityFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private HotActivityFragment target;

  public HotActivityFragment_ViewBinding(HotActivityFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXTabLayout = Utils.findRequiredViewAsType(source, R.id.a1y, "field 'mXTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.aao, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HotActivityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXTabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}

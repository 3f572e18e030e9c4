/*
 * Butter Knife binding for ComicRankActivity: the constructor finds the tab layout and the pager
 * by id and assigns them to the activity's fields, and unbind clears them again.
 */
package com.sina.anime.ui.activity;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;
import com.weibo.comic.R;

public class ComicRankActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ComicRankActivity target;

  public ComicRankActivity_ViewBinding(ComicRankActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.a1y, "field 'mTabLayout'", XTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.aay, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ComicRankActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws; the activity's fields are
    // cleared before the base binding unbinds its own views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;

    super.unbind();
  }
}

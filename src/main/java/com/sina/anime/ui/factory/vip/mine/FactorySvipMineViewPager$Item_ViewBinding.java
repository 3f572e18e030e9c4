/*
 * Binds the views of a FactorySvipMineViewPager.Item row. The constructor stores five views found
 * by id in the row's fields, and unbind nulls them again. A missing id or a wrong view type makes
 * the lookup throw.
 */
package com.sina.anime.ui.factory.vip.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FactorySvipMineViewPager$Item_ViewBinding implements Unbinder {
  private FactorySvipMineViewPager.Item target;

  @UiThread
  public FactorySvipMineViewPager$Item_ViewBinding(FactorySvipMineViewPager.Item target,
      View source) {
    this.target = target;

    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'mTitleIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    // mBtnMore is looked up as a plain View, so any view type with this id is accepted.
    target.mBtnMore = Utils.findRequiredView(source, R.id.more, "field 'mBtnMore'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipMineViewPager.Item target = this.target;
    // target is cleared first, so calling unbind a second time throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIcon = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mBtnMore = null;
    target.mViewPager = null;
  }
}

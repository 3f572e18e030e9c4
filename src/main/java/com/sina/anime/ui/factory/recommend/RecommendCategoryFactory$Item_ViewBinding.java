/*
 * Binds the four views of the recommend category row (title, pager, "more" link and tab strip)
 * into RecommendCategoryFactory.Item, and nulls them on unbind. A second unbind throws because
 * target is cleared first.
 */
package com.sina.anime.ui.factory.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.sina.anime.R;

public class RecommendCategoryFactory$Item_ViewBinding implements Unbinder {
  private RecommendCategoryFactory.Item target;

  @UiThread
  public RecommendCategoryFactory$Item_ViewBinding(RecommendCategoryFactory.Item target,
      View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    // The field viewPager2 is bound to the layout id viewPager; the field and id names differ on
    // purpose of the mapping shown here.
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager2'", ViewPager2.class);
    target.mTextTitleMore = Utils.findRequiredViewAsType(source, R.id.textTitleMore, "field 'mTextTitleMore'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendCategoryFactory.Item target = this.target;
    // A null target means the bindings were already cleared, so repeated unbinds are rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.viewPager2 = null;
    target.mTextTitleMore = null;
    target.tabLayout = null;
  }
}

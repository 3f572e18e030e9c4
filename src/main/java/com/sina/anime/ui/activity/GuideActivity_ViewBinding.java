/*
 * Butter Knife binding: after the base binding runs, the constructor sets the activity's pager and
 * indicator fields, and unbind clears them before unbinding the base.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.CircleFlowIndicator;

/**
 * Binds GuideActivity's pager and its page indicator.
 */
public class GuideActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    super(target, source);

    this.target = target;

    // If the id is missing or the view has another type, this throws, and the quoted field name
    // goes into the error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewIndicator, "field 'mIndicator'", CircleFlowIndicator.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // The target is nulled first, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mIndicator = null;

    super.unbind();
  }
}

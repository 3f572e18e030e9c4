/*
 * Finds the five views LocalPicturePreviewActivity works with (close icon, title, confirm text,
 * check mark and pager) by id and writes them into its fields. unbind() nulls them and then hands
 * over to the base binding.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class LocalPicturePreviewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private LocalPicturePreviewActivity target;

  @UiThread
  public LocalPicturePreviewActivity_ViewBinding(LocalPicturePreviewActivity target) {
    // The decor view serves as the lookup root when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPicturePreviewActivity_ViewBinding(LocalPicturePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class, so a wrong layout fails while the screen is being set up.
    target.mTvCancle = Utils.findRequiredViewAsType(source, R.id.tvCancle, "field 'mTvCancle'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'mTvComplete'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LocalPicturePreviewActivity target = this.target;
    // Guards against a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancle = null;
    target.mTvTitle = null;
    target.mTvComplete = null;
    target.mCheckBox = null;
    target.mViewPager = null;

    super.unbind();
  }
}

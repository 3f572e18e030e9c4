/*
 * Binds the two views ImagePreviewActivity uses, the page counter and the pager, by id after the
 * base binding runs, and clears them again on unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class ImagePreviewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ImagePreviewActivity target;

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target) {
    // With no explicit root, the search for views starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.textNum, "field 'mTextNum'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImagePreviewActivity target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextNum = null;
    target.mViewPager = null;

    super.unbind();
  }
}

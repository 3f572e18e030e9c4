package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

/**
 * Binds the image pager, the dimming background and the "n/total" indicator.
 */
public class PicturePreviewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private PicturePreviewActivity target;

  @UiThread
  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBgView = Utils.findRequiredView(source, R.id.bgView, "field 'mBgView'");
    target.mTextIndicator = Utils.findRequiredViewAsType(source, R.id.textIndicator, "field 'mTextIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    PicturePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBgView = null;
    target.mTextIndicator = null;

    super.unbind();
  }
}

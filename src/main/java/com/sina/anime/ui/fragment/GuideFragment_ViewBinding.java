/*
 * Binds GuideFragment's three views from its inflated layout and routes taps on each to
 * onViewClicked, then undoes all of it in unbind. The constructor looks each view up by id, casts
 * it to the field's type, keeps it in a private field so its listener can be removed later, and
 * attaches a debouncing click listener. unbind clears the target first, so a second call throws,
 * then nulls the fragment's fields, detaches the listeners and lets the base binding clean up
 * last.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class GuideFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private GuideFragment target;

  private View guideImageView;

  private View imgBgView;

  private View imgView;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.guide_image, "field 'mGuideImage' and method 'onViewClicked'");
    target.mGuideImage = Utils.castView(view, R.id.guide_image, "field 'mGuideImage'", LottieAnimationView.class);
    guideImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBg, "field 'mBackgroundView' and method 'onViewClicked'");
    target.mBackgroundView = Utils.castView(view, R.id.imgBg, "field 'mBackgroundView'", ImageView.class);
    imgBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'mImageView' and method 'onViewClicked'");
    target.mImageView = Utils.castView(view, R.id.img, "field 'mImageView'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GuideFragment target = this.target;
    // Only the first unbind gets past this check, because this.target is nulled right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideImage = null;
    target.mBackgroundView = null;
    target.mImageView = null;

    guideImageView.setOnClickListener(null);
    guideImageView = null;
    imgBgView.setOnClickListener(null);
    imgBgView = null;
    imgView.setOnClickListener(null);
    imgView = null;

    super.unbind();
  }
}

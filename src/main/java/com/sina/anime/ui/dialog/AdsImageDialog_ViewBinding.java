/*
 * Butter Knife binding for AdsImageDialog: it finds llClose and imgAds in the layout, stores them
 * in the dialog and routes their clicks to onViewClicked through a debouncing listener. unbind
 * clears the dialog's fields, then detaches the listeners from the views it kept; a second call
 * throws.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class AdsImageDialog_ViewBinding implements Unbinder {
  private AdsImageDialog target;

  private View llCloseClickView;

  private View imgAdsClickView;

  @UiThread
  public AdsImageDialog_ViewBinding(AdsImageDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.llClose, "field 'llClose' and method 'onViewClicked'");
    // llClose is stored as a plain View, so no cast is needed; only imgAds is checked to be an
    // ImageView.
    target.llClose = view;
    llCloseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAds, "field 'imgAds' and method 'onViewClicked'");
    target.imgAds = Utils.castView(view, R.id.imgAds, "field 'imgAds'", ImageView.class);
    imgAdsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsImageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail with the exception above.
    this.target = null;

    target.llClose = null;
    target.imgAds = null;

    llCloseClickView.setOnClickListener(null);
    llCloseClickView = null;
    imgAdsClickView.setOnClickListener(null);
    imgAdsClickView = null;
  }
}

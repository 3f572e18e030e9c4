/*
 * Links CommonRefreshFooter's progress image and hint text to their views under a given source,
 * and clears both on unbind.
 */
package com.sina.anime.view.refresh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class CommonRefreshFooter_ViewBinding implements Unbinder {
  private CommonRefreshFooter target;

  @UiThread
  public CommonRefreshFooter_ViewBinding(CommonRefreshFooter target) {
    // The single-argument form uses the footer itself as the source, so ids are looked up in its
    // own view tree.
    this(target, target);
  }

  @UiThread
  public CommonRefreshFooter_ViewBinding(CommonRefreshFooter target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the footer layout
    // must contain both ids.
    target.mImgProgress = Utils.findRequiredViewAsType(source, R.id.imgProgress, "field 'mImgProgress'", ImageView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonRefreshFooter target = this.target;
    // Unbinding twice throws, because the first unbind nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgProgress = null;
    target.mTextHint = null;
  }
}

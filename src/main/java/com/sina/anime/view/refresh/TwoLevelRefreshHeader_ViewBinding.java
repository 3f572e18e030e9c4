/*
 * Links TwoLevelRefreshHeader's small image, hint text and progress image to their views, and
 * nulls all three on unbind.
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

public class TwoLevelRefreshHeader_ViewBinding implements Unbinder {
  private TwoLevelRefreshHeader target;

  @UiThread
  public TwoLevelRefreshHeader_ViewBinding(TwoLevelRefreshHeader target) {
    // Delegates with the header as its own source, so ids are looked up under the header.
    this(target, target);
  }

  @UiThread
  public TwoLevelRefreshHeader_ViewBinding(TwoLevelRefreshHeader target, View source) {
    this.target = target;

    // Every id is required. A missing view or a mismatched type throws during the header's
    // constructor, because initView binds there.
    target.mImgSmall = Utils.findRequiredViewAsType(source, R.id.imgSmall, "field 'mImgSmall'", ImageView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.mImgProgress = Utils.findRequiredViewAsType(source, R.id.imgProgress, "field 'mImgProgress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoLevelRefreshHeader target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the header's state callbacks and setSmallImgUrl must not run, because they use
    // these fields directly.
    target.mImgSmall = null;
    target.mTextHint = null;
    target.mImgProgress = null;
  }
}

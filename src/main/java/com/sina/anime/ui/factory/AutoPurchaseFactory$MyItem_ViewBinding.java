/*
 * Binds the auto-purchase row's views for ButterKnife. The constructor looks up five views in the
 * row's layout by id and stores each in the matching MyItem field. Each lookup is required, so it
 * fails when an id is absent or the view has another type. unbind clears those fields and the
 * stored target, so it may run only once per binding.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class AutoPurchaseFactory$MyItem_ViewBinding implements Unbinder {
  private AutoPurchaseFactory.MyItem target;

  @UiThread
  public AutoPurchaseFactory$MyItem_ViewBinding(AutoPurchaseFactory.MyItem target, View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.tvReadProgress = Utils.findRequiredViewAsType(source, R.id.tvReadProgress, "field 'tvReadProgress'", TextView.class);
    target.btnCancle = Utils.findRequiredViewAsType(source, R.id.btnCancle, "field 'btnCancle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoPurchaseFactory.MyItem target = this.target;
    // A second unbind finds the target already nulled below and throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvReadProgress = null;
    target.btnCancle = null;
  }
}

/*
 * Binds the four views of a cat-cookie header item by resource id into the item's fields, and sets
 * them back to null on unbind. The constructor looks up each view in the source view and casts it.
 * findRequiredViewAsType throws if an id is missing or the view has another type.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

public class CatCookieHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private CatCookieHeaderFactory.MyItem target;

  @UiThread
  public CatCookieHeaderFactory$MyItem_ViewBinding(CatCookieHeaderFactory.MyItem target,
      View source) {
    this.target = target;

    target.tvCatNum = Utils.findRequiredViewAsType(source, R.id.tvCatNum, "field 'tvCatNum'", NumberRunningTextView.class);
    // The rlTop field is filled from the view with id R.id.rl, not from an id named after the
    // field.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rlTop'", DynamicHeightRelativeLayout.class);
    target.mBtnWelfare = Utils.findRequiredViewAsType(source, R.id.id_btn_welfare, "field 'mBtnWelfare'", ImageView.class);
    target.mExchange = Utils.findRequiredViewAsType(source, R.id.id_btn_exchange, "field 'mExchange'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatCookieHeaderFactory.MyItem target = this.target;
    // unbind can run only once. The first call clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCatNum = null;
    target.rlTop = null;
    target.mBtnWelfare = null;
    target.mExchange = null;
  }
}

/*
 * Binds the progress bar and text of the footprint footer item and releases them. The constructor
 * finds both views by id and casts them; unbind nulls them once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class HomeUserFootPrintHorizontalFooterFactory$MyItem_ViewBinding implements Unbinder {
  private HomeUserFootPrintHorizontalFooterFactory.MyItem target;

  @UiThread
  public HomeUserFootPrintHorizontalFooterFactory$MyItem_ViewBinding(HomeUserFootPrintHorizontalFooterFactory.MyItem target,
      View source) {
    this.target = target;

    // Throws if imgLoading is absent or is not a ProgressBar, and likewise for textLoading below,
    // so the footer layout must supply both.
    target.barLoading = Utils.findRequiredViewAsType(source, R.id.imgLoading, "field 'barLoading'", ProgressBar.class);
    target.textLoading = Utils.findRequiredViewAsType(source, R.id.textLoading, "field 'textLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUserFootPrintHorizontalFooterFactory.MyItem target = this.target;
    // A repeated unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barLoading = null;
    target.textLoading = null;
  }
}

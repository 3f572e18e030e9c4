/*
 * Binds the five views of a horizontal footprint entry and releases them. The constructor finds
 * each by id and casts it into the item's fields; unbind nulls all five once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class HomeUserFootPrintHorizontalItemFactory$MyItem_ViewBinding implements Unbinder {
  private HomeUserFootPrintHorizontalItemFactory.MyItem target;

  @UiThread
  public HomeUserFootPrintHorizontalItemFactory$MyItem_ViewBinding(
      HomeUserFootPrintHorizontalItemFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or has another view type, so the
    // entry layout must contain all five.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_foot = Utils.findRequiredViewAsType(source, R.id.iv_foot, "field 'iv_foot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUserFootPrintHorizontalItemFactory.MyItem target = this.target;
    // Calling unbind twice throws here because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.ll_content = null;
    target.tv_time = null;
    target.tv_content = null;
    target.iv_foot = null;
  }
}

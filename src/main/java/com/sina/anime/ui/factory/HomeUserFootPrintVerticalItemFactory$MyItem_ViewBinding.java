/*
 * Connects a footprint row's five view fields to its inflated layout and later releases them. The
 * constructor looks up each id under the given root view and casts it to the field's type. unbind
 * nulls those same fields and works only once per binding object.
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

public class HomeUserFootPrintVerticalItemFactory$MyItem_ViewBinding implements Unbinder {
  private HomeUserFootPrintVerticalItemFactory.MyItem target;

  @UiThread
  public HomeUserFootPrintVerticalItemFactory$MyItem_ViewBinding(HomeUserFootPrintVerticalItemFactory.MyItem target, View source) {
    this.target = target;

    // If an id is missing or the view is the wrong widget type, the lookup throws at bind time;
    // the quoted field name goes into that error message.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_foot = Utils.findRequiredViewAsType(source, R.id.iv_foot, "field 'iv_foot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeUserFootPrintVerticalItemFactory.MyItem target = this.target;
    // target is cleared on the next line, so a second unbind call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_icon = null;
    target.ll_content = null;
    target.tv_time = null;
    target.tv_content = null;
    target.iv_foot = null;
  }
}

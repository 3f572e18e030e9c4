/*
 * Finds the toast dialog's root and message views in a source view and assigns them to the
 * dialog's fields. unbind sets those fields back to null.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class WelfarToastDialog_ViewBinding implements Unbinder {
  private WelfarToastDialog target;

  @UiThread
  public WelfarToastDialog_ViewBinding(WelfarToastDialog target, View source) {
    this.target = target;

    // A missing id or a view of another type makes these calls throw, so the layout must contain
    // both ids.
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", RelativeLayout.class);
    target.textCon = Utils.findRequiredViewAsType(source, R.id.textCon, "field 'textCon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfarToastDialog target = this.target;
    // Only the first unbind succeeds, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.textCon = null;
  }
}

/*
 * Sends taps on the textCancel view of a ShareDialog to its onViewClicked method through a
 * debouncing listener, and removes that listener on unbind.
 */
package com.sina.anime.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  private View viewTextCancel;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textCancel, "method 'onViewClicked'");
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding twice throws because the target field is already null. The listener is cleared so
    // the view no longer calls back into the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
  }
}

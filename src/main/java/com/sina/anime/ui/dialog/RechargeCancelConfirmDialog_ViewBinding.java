/*
 * Connects three buttons in a RechargeCancelConfirmDialog's layout to its onViewClicked method,
 * and detaches them later. The constructor looks up each id in the source view, keeps that view,
 * and installs a debouncing listener that passes the clicked view on. unbind reverses these steps
 * and may run only once for each binding.
 */
package com.sina.anime.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class RechargeCancelConfirmDialog_ViewBinding implements Unbinder {
  private RechargeCancelConfirmDialog target;

  private View viewBtnRecharge;

  private View viewBtnReselect;

  private View viewBtnCancelClose;

  @UiThread
  public RechargeCancelConfirmDialog_ViewBinding(RechargeCancelConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and its error names the method.
    // All three buttons go to the same onViewClicked, so that method has to tell them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.btnRecharge, "method 'onViewClicked'");
    viewBtnRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReselect, "method 'onViewClicked'");
    viewBtnReselect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancelClose, "method 'onViewClicked'");
    viewBtnCancelClose = view;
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
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnRecharge.setOnClickListener(null);
    viewBtnRecharge = null;
    viewBtnReselect.setOnClickListener(null);
    viewBtnReselect = null;
    viewBtnCancelClose.setOnClickListener(null);
    viewBtnCancelClose = null;
  }
}

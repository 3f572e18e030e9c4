/*
 * Binds a NewUserLotteryConfirmDialog to its inflated view. The root and center group layouts are
 * looked up as required views. Both buttons get debounced listeners that forward to the same
 * onClick, which tells them apart by view id. unbind clears the layout fields and both listeners.
 * A second call throws, because the first call nulls target.
 */
package com.sina.anime.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class NewUserLotteryConfirmDialog_ViewBinding implements Unbinder {
  private NewUserLotteryConfirmDialog target;

  /**
   * Both button views are kept so unbind can detach their listeners after the target reference is
   * dropped.
   */
  private View viewBtn1;

  private View viewBtn2;

  @UiThread
  public NewUserLotteryConfirmDialog_ViewBinding(final NewUserLotteryConfirmDialog target,
      View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.center_group = Utils.findRequiredViewAsType(source, R.id.center_group, "field 'center_group'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
    viewBtn1 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserLotteryConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.center_group = null;

    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
  }
}

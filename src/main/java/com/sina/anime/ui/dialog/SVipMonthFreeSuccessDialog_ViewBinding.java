/*
 * Binds the text field of an SVipMonthFreeSuccessDialog and sends taps on btn2 and btnCloseBottom
 * to its single onClick method, which tells them apart by id. unbind clears the field and both
 * listeners, and refuses to run a second time.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class SVipMonthFreeSuccessDialog_ViewBinding implements Unbinder {
  private SVipMonthFreeSuccessDialog target;

  private View viewBtn2;

  private View viewBtnCloseBottom;

  @UiThread
  public SVipMonthFreeSuccessDialog_ViewBinding(SVipMonthFreeSuccessDialog target, View source) {
    this.target = target;

    target.mTextContent2 = Utils.findRequiredViewAsType(source, R.id.textContent2, "field 'mTextContent2'", TextView.class);
    View view;
    // Both buttons share one handler, and the dialog's own ClickUtils.isFastClick check runs on
    // top of the debouncing done here.
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCloseBottom, "method 'onClick'");
    viewBtnCloseBottom = view;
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
    SVipMonthFreeSuccessDialog target = this.target;
    // Throwing here reports a repeated unbind instead of going on to use views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent2 = null;

    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewBtnCloseBottom.setOnClickListener(null);
    viewBtnCloseBottom = null;
  }
}

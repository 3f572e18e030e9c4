/*
 * Fills the detail field of an SVipMonthFreeRuleDialog and sends taps on the close icon to its
 * click method. unbind clears both.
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

public class SVipMonthFreeRuleDialog_ViewBinding implements Unbinder {
  private SVipMonthFreeRuleDialog target;

  private View viewIvClose;

  @UiThread
  public SVipMonthFreeRuleDialog_ViewBinding(SVipMonthFreeRuleDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or if the view found is not a TextView.
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'click'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so the field can be cleared first while the dialog's detail
    // field can still be reached and nulled.
    SVipMonthFreeRuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}

/*
 * Wires a NewUserFlopDialog to its inflated view. The constructor looks up the required text
 * switcher and card group by id and sends a debounced click on the close icon to the dialog's
 * close method. unbind undoes this by nulling the dialog's fields and removing the listener. It
 * can run only once: the first call clears target, so a second call throws.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.TextSwitcher;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class NewUserFlopDialog_ViewBinding implements Unbinder {
  private NewUserFlopDialog target;

  /**
   * Kept only so unbind can remove the close icon's click listener after the target is released.
   */
  private View viewIvClose;

  @UiThread
  public NewUserFlopDialog_ViewBinding(final NewUserFlopDialog target, View source) {
    this.target = target;

    View view;
    target.mTvNews = Utils.findRequiredViewAsType(source, R.id.tv_news, "field 'mTvNews'", TextSwitcher.class);
    target.card_group = Utils.findRequiredViewAsType(source, R.id.card_group, "field 'card_group'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUserFlopDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNews = null;
    target.card_group = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
  }
}

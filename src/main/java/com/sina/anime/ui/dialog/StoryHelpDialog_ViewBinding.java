/*
 * Butter Knife binding for the help dialog: it assigns the description text view and sends clicks
 * on the close icon to onViewClicked through a debouncing listener. The close icon is held only as
 * a reference so unbind can remove its listener. unbind clears both and throws if run twice.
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

public class StoryHelpDialog_ViewBinding implements Unbinder {
  private StoryHelpDialog target;

  private View imgCloseView;

  @UiThread
  public StoryHelpDialog_ViewBinding(final StoryHelpDialog target, View source) {
    this.target = target;

    View view;
    target.tvHelpDes = Utils.findRequiredViewAsType(source, R.id.tvHelpDes, "field 'tvHelpDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onViewClicked'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHelpDes = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}

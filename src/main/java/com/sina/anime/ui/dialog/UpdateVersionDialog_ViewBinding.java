/*
 * Butter Knife binder for UpdateVersionDialog. Each id is looked up with the required variants, so
 * a layout missing one throws naming the field, and each view is cast to its field type, with the
 * two buttons as StateButton. Only the OK and cancel views get debouncing click listeners that
 * forward to onViewClicked; the root is bound without one.
 */
package com.sina.anime.ui.dialog;

import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

public class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  /**
   * Kept apart from the dialog's fields so that unbind can detach the listeners after clearing
   * those fields.
   */
  private View textOkView;

  private View textCancelView;

  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target, View source) {
    this.target = target;

    View view;
    target.relRoot = Utils.findRequiredViewAsType(source, R.id.aap, "field 'relRoot'", ConstraintLayout.class);
    target.textOneContent = Utils.findRequiredViewAsType(source, R.id.a2u, "field 'textOneContent'", TextView.class);
    target.textTwoContent = Utils.findRequiredViewAsType(source, R.id.a2v, "field 'textTwoContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a43, "field 'textOk' and method 'onViewClicked'");
    target.textOk = Utils.castView(view, R.id.a43, "field 'textOk'", StateButton.class);
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.a2g, "field 'textCancel' and method 'onViewClicked'");
    target.textCancel = Utils.castView(view, R.id.a2g, "field 'textCancel'", StateButton.class);
    textCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // A second unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relRoot = null;
    target.textOneContent = null;
    target.textTwoContent = null;
    target.textOk = null;
    target.textCancel = null;

    // Removing the listeners stops the buttons from calling back into the dialog after unbind.
    textOkView.setOnClickListener(null);
    textOkView = null;
    textCancelView.setOnClickListener(null);
    textCancelView = null;
  }
}

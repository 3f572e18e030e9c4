/*
 * Binds the four view fields of TwHelpDialog by id and routes textBtn clicks to onViewClicked.
 * unbind nulls the fields and removes that listener.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class TwHelpDialog_ViewBinding implements Unbinder {
  private TwHelpDialog target;

  /**
   * Holds the clickable view so its listener can be removed in unbind after target.textBtn is
   * cleared.
   */
  private View textBtnView;

  @UiThread
  public TwHelpDialog_ViewBinding(TwHelpDialog target, View source) {
    this.target = target;

    View view;
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", RelativeLayout.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.textCon = Utils.findRequiredViewAsType(source, R.id.textCon, "field 'textCon'", TextView.class);
    // One lookup serves both the textBtn field and the click listener, so they share the same
    // view.
    view = Utils.findRequiredView(source, R.id.textBtn, "field 'textBtn' and method 'onViewClicked'");
    target.textBtn = Utils.castView(view, R.id.textBtn, "field 'textBtn'", TextView.class);
    textBtnView = view;
    // The debouncing listener ignores clicks that come too soon after the previous one before
    // calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TwHelpDialog target = this.target;
    // A repeated unbind throws here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRoot = null;
    target.mTextHint = null;
    target.textCon = null;
    target.textBtn = null;

    // Detaching the listener keeps the button from calling into the dialog after unbinding.
    textBtnView.setOnClickListener(null);
    textBtnView = null;
  }
}

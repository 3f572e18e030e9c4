/*
 * Looks up the help dialog's views in a root view and stores them in the dialog's fields. It sends
 * clicks on the button and the close icon to the dialog's one onViewClicked handler. The
 * constructor does all the binding. unbind clears the fields and listeners once, and a second call
 * throws.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class WaitFreeHelpDialog_ViewBinding implements Unbinder {
  private WaitFreeHelpDialog target;

  /**
   * The clicked views are kept here so unbind can still remove their listeners after the dialog's
   * own fields have been set to null.
   */
  private View textBtnView;
  private View imgCloseView;

  @UiThread
  public WaitFreeHelpDialog_ViewBinding(final WaitFreeHelpDialog target, View source) {
    this.target = target;

    View view;
    target.viewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'viewRoot'", RelativeLayout.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.textCon = Utils.findRequiredViewAsType(source, R.id.textCon, "field 'textCon'", TextView.class);
    // findRequiredView throws if the id is missing from the layout. The description string only
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.textBtn, "field 'textBtn' and method 'onViewClicked'");
    target.textBtn = Utils.castView(view, R.id.textBtn, "field 'textBtn'", TextView.class);
    textBtnView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both views call the same handler, which has to tell them apart by the clicked view it
    // receives.
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitFreeHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind hits the check above and throws.
    this.target = null;

    target.viewRoot = null;
    target.mTextHint = null;
    target.textCon = null;
    target.textBtn = null;
    target.imgClose = null;

    // Removing the listeners drops their references to the dialog, so the views no longer keep it
    // reachable.
    textBtnView.setOnClickListener(null);
    textBtnView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}

/*
 * Connects NormalPayDialog to its inflated layout. The constructor looks up each required view by
 * id and stores the typed views in the dialog's fields. It routes clicks on the three payment
 * rows, the confirm button and the close button to onViewClicked. Each clickable view is also kept
 * here so unbind can detach its listener. unbind runs once; it clears the dialog's fields and this
 * object's references, so neither side holds the views afterwards.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.statebutton.StateButton;

public class NormalPayDialog_ViewBinding implements Unbinder {
  private NormalPayDialog target;

  /**
   * Kept so unbind can remove the listener; the other view fields below serve the same purpose.
   */
  private View rlWXView;

  private View rlAliView;

  private View rlQQView;

  private View buttonView;

  private View btnCloseView;

  @UiThread
  public NormalPayDialog_ViewBinding(final NormalPayDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from the description string, if the
    // layout lacks this id. The layout ids and the dialog's ids must therefore stay in step.
    view = Utils.findRequiredView(source, R.id.rlWX, "field 'mRlWX' and method 'onViewClicked'");
    target.mRlWX = Utils.castView(view, R.id.rlWX, "field 'mRlWX'", LinearLayout.class);
    rlWXView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap on a row or
    // on the pay button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAli, "field 'mRlAli' and method 'onViewClicked'");
    target.mRlAli = Utils.castView(view, R.id.rlAli, "field 'mRlAli'", LinearLayout.class);
    rlAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlQQ, "field 'mRlQQ' and method 'onViewClicked'");
    target.mRlQQ = Utils.castView(view, R.id.rlQQ, "field 'mRlQQ'", LinearLayout.class);
    rlQQView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views only display text, so they are bound without click listeners.
    target.mProductTitle = Utils.findRequiredViewAsType(source, R.id.productTitle, "field 'mProductTitle'", TextView.class);
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'mDialogTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mPriceOriginal = Utils.findRequiredViewAsType(source, R.id.priceOriginal, "field 'mPriceOriginal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'mButton' and method 'onViewClicked'");
    target.mButton = Utils.castView(view, R.id.button, "field 'mButton'", StateButton.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btnClose has no field in the dialog; it is looked up only to attach its click handler.
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'onViewClicked'");
    btnCloseView = view;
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
    NormalPayDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlWX = null;
    target.mRlAli = null;
    target.mRlQQ = null;
    target.mProductTitle = null;
    target.mDialogTitle = null;
    target.mPrice = null;
    target.mPriceOriginal = null;
    target.mButton = null;

    // Removing the listeners drops the anonymous listeners' hold on the dialog, so these views
    // stop referencing it.
    rlWXView.setOnClickListener(null);
    rlWXView = null;
    rlAliView.setOnClickListener(null);
    rlAliView = null;
    rlQQView.setOnClickListener(null);
    rlQQView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}

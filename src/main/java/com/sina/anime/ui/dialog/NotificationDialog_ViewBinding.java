/*
 * Butter Knife binder for NotificationDialog. Lookups use the required variants, so a layout
 * lacking any of the six ids fails at bind time, with the quoted field name in the error. unbind
 * may run only once; it nulls every bound field and removes the three click listeners.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weibo.comic.R;

/**
 * Finds the dialog's views by id and routes root, OK and cancel clicks to onViewClicked.
 */
public class NotificationDialog_ViewBinding implements Unbinder {
  private NotificationDialog target;

  /**
   * The clickable views are kept here, apart from the dialog's fields, so unbind can remove their
   * listeners after nulling those fields.
   */
  private View relRootView;

  private View textOkView;

  private View textCancelView;

  public NotificationDialog_ViewBinding(NotificationDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.aap, "field 'relRoot' and method 'onViewClicked'");
    target.relRoot = Utils.castView(view, R.id.aap, "field 'relRoot'", RelativeLayout.class);
    relRootView = view;
    // DebouncingOnClickListener ignores further clicks on any such listener until the main thread
    // handles its next message, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.textOneContent = Utils.findRequiredViewAsType(source, R.id.a2u, "field 'textOneContent'", TextView.class);
    target.textTwoContent = Utils.findRequiredViewAsType(source, R.id.a2v, "field 'textTwoContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.a43, "field 'textOk' and method 'onViewClicked'");
    target.textOk = Utils.castView(view, R.id.a43, "field 'textOk'", TextView.class);
    textOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.a2g, "field 'textCancel' and method 'onViewClicked'");
    target.textCancel = Utils.castView(view, R.id.a2g, "field 'textCancel'", TextView.class);
    textCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.imgDialogIcon = Utils.findRequiredViewAsType(source, R.id.pn, "field 'imgDialogIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationDialog target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relRoot = null;
    target.textOneContent = null;
    target.textTwoContent = null;
    target.textOk = null;
    target.textCancel = null;
    target.imgDialogIcon = null;

    // The listeners are cleared so that these views no longer call back into the dialog.
    relRootView.setOnClickListener(null);
    relRootView = null;
    textOkView.setOnClickListener(null);
    textOkView = null;
    textCancelView.setOnClickListener(null);
    textCancelView = null;
  }
}

/*
 * Binds UserMergeConfirmDialog's message TextView and sends clicks on the OK and Cancel views to
 * its click method. OK and Cancel have no fields on the dialog; their views are kept here only so
 * unbind can remove the listeners. unbind throws if it runs twice.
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

public class UserMergeConfirmDialog_ViewBinding implements Unbinder {
  private UserMergeConfirmDialog target;

  private View viewTextCancel;

  private View viewTextOk;

  @UiThread
  public UserMergeConfirmDialog_ViewBinding(UserMergeConfirmDialog target, View source) {
    this.target = target;

    View view;
    target.textContentOne = Utils.findRequiredViewAsType(source, R.id.textContentOne, "field 'textContentOne'", TextView.class);
    // A missing view throws, and the message names the method that needed it.
    view = Utils.findRequiredView(source, R.id.textOk, "method 'click'");
    viewTextOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textCancel, "method 'click'");
    viewTextCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMergeConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textContentOne = null;

    // Clearing both listeners releases the dialog, which each anonymous listener holds through
    // target.
    viewTextOk.setOnClickListener(null);
    viewTextOk = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
  }
}

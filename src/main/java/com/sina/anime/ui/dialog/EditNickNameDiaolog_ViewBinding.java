/*
 * Binds EditNickNameDiaolog's four view fields by id and routes clicks on both buttons to its
 * onViewClicked, which tells them apart by view id. The button views are also kept in their own
 * fields, so unbind can remove the listeners after the dialog's fields are nulled. ButterKnife's
 * required-view helpers throw when an id is absent or the view has the wrong type.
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
import com.sina.anime.view.ClearEditText;

public class EditNickNameDiaolog_ViewBinding implements Unbinder {
  private EditNickNameDiaolog target;

  private View cancelButtonView;

  private View successButtonView;

  @UiThread
  public EditNickNameDiaolog_ViewBinding(final EditNickNameDiaolog target, View source) {
    this.target = target;

    target.relRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'relRoot'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", ClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    cancelButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSuccess, "field 'btnSuccess' and method 'onViewClicked'");
    target.btnSuccess = Utils.castView(view, R.id.btnSuccess, "field 'btnSuccess'", TextView.class);
    successButtonView = view;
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
    EditNickNameDiaolog target = this.target;
    // A second unbind throws. target is cleared before the fields, so that later call finds it
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relRoot = null;
    target.editText = null;
    target.btnCancel = null;
    target.btnSuccess = null;

    // Listeners are detached through the saved views because target's button fields were already
    // set to null above.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    successButtonView.setOnClickListener(null);
    successButtonView = null;
  }
}

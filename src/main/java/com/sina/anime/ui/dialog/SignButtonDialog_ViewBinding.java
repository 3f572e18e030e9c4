/*
 * Assigns four views in a SignButtonDialog's layout to its fields, and sends clicks on textOk and
 * textCancel to onViewClicked. Each clickable view is looked up once, cast into its field, and
 * given a debouncing listener. unbind nulls every field and listener, and throws if called again.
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

public class SignButtonDialog_ViewBinding implements Unbinder {
  private SignButtonDialog target;

  private View viewTextOk;

  private View viewTextCancel;

  @UiThread
  public SignButtonDialog_ViewBinding(SignButtonDialog target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'rlRoot'", RelativeLayout.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    View view;
    // The same view serves as mBtnConfirm and as a click source. castView throws if it is not a
    // TextView, and the error description names both uses.
    view = Utils.findRequiredView(source, R.id.textOk, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.textOk, "field 'mBtnConfirm'", TextView.class);
    viewTextOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textCancel, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.textCancel, "field 'mImgClose'", TextView.class);
    viewTextCancel = view;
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
    SignButtonDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared through the local copy of the target, because this.target has already
    // been set to null above.
    target.rlRoot = null;
    target.mTextContent = null;
    target.mBtnConfirm = null;
    target.mImgClose = null;

    viewTextOk.setOnClickListener(null);
    viewTextOk = null;
    viewTextCancel.setOnClickListener(null);
    viewTextCancel = null;
  }
}

/*
 * Binds UrgeUpdateDialog's six clickable views. Five are stored in the dialog's fields after a
 * type check, while the root view is only looked up for its listener. Every listener forwards to
 * onViewClicked, which tells the controls apart by id. The clicked views are also held here so
 * unbind can remove their listeners after nulling the dialog's fields, and unbind may run only
 * once.
 */
package com.sina.anime.ui.dialog.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class UrgeUpdateDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private UrgeUpdateDialog target;

  private View sureClickView;

  private View cancleClickView;

  private View closeClickView;

  private View llCheckBoxClickView;

  private View checkboxClickView;

  /**
   * The root view is kept only so its listener can be removed, since the dialog has no field for
   * it.
   */
  private View rootClickView;

  @UiThread
  public UrgeUpdateDialog_ViewBinding(UrgeUpdateDialog target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming mBtnSure and onViewClicked if the layout has no btn_sure
    // view.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", TextView.class);
    sureClickView = view;
    // Debouncing skips a repeat tap that arrives before the previous click has been handled, which
    // keeps a quick double tap on confirm from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'mBtnCancle' and method 'onViewClicked'");
    target.mBtnCancle = Utils.castView(view, R.id.btn_cancle, "field 'mBtnCancle'", TextView.class);
    cancleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCheckBox, "field 'llCheckBox' and method 'onViewClicked'");
    target.llCheckBox = Utils.castView(view, R.id.llCheckBox, "field 'llCheckBox'", LinearLayout.class);
    llCheckBoxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckbox' and method 'onViewClicked'");
    // This image is the view whose selected state holds the checked value.
    target.mCheckbox = Utils.castView(view, R.id.checkbox, "field 'mCheckbox'", ImageView.class);
    checkboxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The description names only the method, because no field receives this view.
    view = Utils.findRequiredView(source, R.id.viewRoot, "method 'onViewClicked'");
    rootClickView = view;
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
    UrgeUpdateDialog target = this.target;
    // Calling unbind a second time throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only five fields are cleared, because the root view was never stored in the dialog.
    target.mBtnSure = null;
    target.mBtnCancle = null;
    target.imgClose = null;
    target.llCheckBox = null;
    target.mCheckbox = null;

    sureClickView.setOnClickListener(null);
    sureClickView = null;
    cancleClickView.setOnClickListener(null);
    cancleClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    llCheckBoxClickView.setOnClickListener(null);
    llCheckBoxClickView = null;
    checkboxClickView.setOnClickListener(null);
    checkboxClickView = null;
    // Each kept view drops its listener, which references the dialog, before the reference here is
    // released.
    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}

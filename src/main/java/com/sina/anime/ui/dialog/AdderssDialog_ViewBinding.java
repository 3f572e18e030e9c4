/*
 * Butter Knife binding for AdderssDialog: the constructor finds each annotated view in the
 * inflated layout, stores it in the dialog's matching field and hooks tvEdit and btn to
 * onViewClicked. unbind reverses all of it. The two click views are also kept in this object's own
 * fields, so their listeners can still be removed after the dialog's fields have been cleared.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class AdderssDialog_ViewBinding implements Unbinder {
  private AdderssDialog target;

  private View tvEditClickView;

  private View btnClickView;

  @UiThread
  public AdderssDialog_ViewBinding(AdderssDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent and castView throws if the view is not a
    // TextView, so a layout mismatch fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditClickView = view;
    // DebouncingOnClickListener ignores a further click until the first has been handled, on top
    // of the dialog's own ClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.clEmpty = Utils.findRequiredViewAsType(source, R.id.clEmpty, "field 'clEmpty'", ConstraintLayout.class);
    target.clAdders = Utils.findRequiredViewAsType(source, R.id.clAdders, "field 'clAdders'", ConstraintLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddres = Utils.findRequiredViewAsType(source, R.id.tvAddres, "field 'tvAddres'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
    btnClickView = view;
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
    AdderssDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEdit = null;
    target.clEmpty = null;
    target.clAdders = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddres = null;
    target.btn = null;

    // Listeners are removed through the kept views, because the dialog's fields are already null
    // at this point.
    tvEditClickView.setOnClickListener(null);
    tvEditClickView = null;
    btnClickView.setOnClickListener(null);
    btnClickView = null;
  }
}

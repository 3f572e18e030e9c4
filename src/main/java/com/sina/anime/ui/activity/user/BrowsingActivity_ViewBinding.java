/*
 * Binds the browsing screen's views into BrowsingActivity fields through Butter Knife and routes
 * clicks on six views to that activity's onClick. The constructor looks up each id under the given
 * root and casts the views that back a field. It attaches a debouncing listener to each clickable
 * view and keeps that view in a private field. unbind may run once after binding: it clears the
 * activity fields, detaches every listener and then lets the base binding clear its own state.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class BrowsingActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private BrowsingActivity target;

  /**
   * Kept only so unbind can detach the click listener; the last three views have no activity field
   * and are bound only for clicks.
   */
  private View tvSelectAllView;
  private View tvDelView;
  private View checkboxView;
  private View toolbarMenuImgView;
  private View toolbarMenuTxtView;
  private View llCheckBoxView;

  @UiThread
  public BrowsingActivity_ViewBinding(BrowsingActivity target) {
    // Uses the window's decor view as the lookup root, so each id below is searched across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowsingActivity_ViewBinding(final BrowsingActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is missing or
    // the view has another type; layout id recyclerView fills the field xRecyclerView.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    target.rlFilter = Utils.findRequiredViewAsType(source, R.id.rlFilter, "field 'rlFilter'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.llBottom, "field 'llBottom'", LinearLayout.class);
    target.tvdata = Utils.findRequiredViewAsType(source, R.id.tvdata, "field 'tvdata'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvSelectAll, "field 'tvSelectAll' and method 'onClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tvSelectAll, "field 'tvSelectAll'", TextView.class);
    tvSelectAllView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled; all six listeners forward the clicked view to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDel, "field 'tvDel' and method 'onClick'");
    target.tvDel = Utils.castView(view, R.id.tvDel, "field 'tvDel'", TextView.class);
    tvDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFilterHint = Utils.findRequiredViewAsType(source, R.id.tvFilterHint, "field 'tvFilterHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'checkbox' and method 'onClick'");
    target.checkbox = Utils.castView(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Looked up for the click only; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.toolbarMenuImg, "method 'onClick'");
    toolbarMenuImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarMenuTxt, "method 'onClick'");
    toolbarMenuTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCheckBox, "method 'onClick'");
    llCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BrowsingActivity target = this.target;
    // Clearing target first makes a repeated call fail here instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;
    target.rlFilter = null;
    target.llBottom = null;
    target.tvdata = null;
    target.tvSelectAll = null;
    target.tvDel = null;
    target.tvFilterHint = null;
    target.checkbox = null;

    // Removing the listeners lets the views drop the anonymous classes that hold target, so they
    // no longer reference the activity.
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    tvDelView.setOnClickListener(null);
    tvDelView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
    toolbarMenuImgView.setOnClickListener(null);
    toolbarMenuImgView = null;
    toolbarMenuTxtView.setOnClickListener(null);
    toolbarMenuTxtView = null;
    llCheckBoxView.setOnClickListener(null);
    llCheckBoxView = null;

    // Runs last, so the base binding clears its views after this class has cleared its own.
    super.unbind();
  }
}

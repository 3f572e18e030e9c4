/*
 * Connects ComicShareLockDialog to its inflated layout. The constructor looks up each required
 * view by id and stores it in the dialog's fields. It also attaches a debouncing click listener to
 * the four buttons, routing every tap to target.onViewClicked. It keeps its own references to the
 * four button views so that unbind can remove those listeners after clearing the dialog's fields.
 * unbind may be called at most once.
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

public class ComicShareLockDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ComicShareLockDialog target;

  /**
   * Kept apart from the dialog's fields because unbind nulls those fields before it removes the
   * listeners.
   */
  private View vipBtnView;
  private View advBtnView;
  private View mobiBtnView;
  private View shareBtnView;

  @UiThread
  public ComicShareLockDialog_ViewBinding(final ComicShareLockDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the layout has no view with that id, so a
    // layout missing any of these views fails here at construction.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'mTvDes'", TextView.class);
    target.mTvMobiNum = Utils.findRequiredViewAsType(source, R.id.tvMobiNum, "field 'mTvMobiNum'", TextView.class);
    target.clMobi = Utils.findRequiredViewAsType(source, R.id.clMobi, "field 'clMobi'", ConstraintLayout.class);
    target.clVip = Utils.findRequiredViewAsType(source, R.id.clVip, "field 'clVip'", ConstraintLayout.class);
    target.clAdv = Utils.findRequiredViewAsType(source, R.id.clAdv, "field 'clAdv'", ConstraintLayout.class);
    target.clShare = Utils.findRequiredViewAsType(source, R.id.clShare, "field 'clShare'", ConstraintLayout.class);
    // Each button is fetched first as a plain View so the same reference can be cast into the
    // TextView field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.vipBtn, "field 'vipBtn' and method 'onViewClicked'");
    target.vipBtn = Utils.castView(view, R.id.vipBtn, "field 'vipBtn'", TextView.class);
    vipBtnView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, in
    // addition to the ClickUtils check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.advBtn, "field 'advBtn' and method 'onViewClicked'");
    target.advBtn = Utils.castView(view, R.id.advBtn, "field 'advBtn'", TextView.class);
    advBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mobiBtn, "field 'mobiBtn' and method 'onViewClicked'");
    target.mobiBtn = Utils.castView(view, R.id.mobiBtn, "field 'mobiBtn'", TextView.class);
    mobiBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'onViewClicked'");
    target.shareBtn = Utils.castView(view, R.id.shareBtn, "field 'shareBtn'", TextView.class);
    shareBtnView = view;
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
    ComicShareLockDialog target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTvDes = null;
    target.mTvMobiNum = null;
    target.clMobi = null;
    target.clVip = null;
    target.clAdv = null;
    target.clShare = null;
    target.vipBtn = null;
    target.advBtn = null;
    target.mobiBtn = null;
    target.shareBtn = null;

    // Removing the listeners drops their references to the dialog, so the views no longer reach it
    // after unbind.
    vipBtnView.setOnClickListener(null);
    vipBtnView = null;
    advBtnView.setOnClickListener(null);
    advBtnView = null;
    mobiBtnView.setOnClickListener(null);
    mobiBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}

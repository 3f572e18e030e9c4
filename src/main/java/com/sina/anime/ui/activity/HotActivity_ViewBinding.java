/*
 * Butter Knife binding for HotActivity: the constructor finds six views by id, stores them on the
 * activity and wires the view with id mi to onViewClicked. unbind nulls those fields, detaches
 * that click listener and then lets the base binding unbind.
 */
package com.sina.anime.ui.activity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.weibo.comic.R;

public class HotActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private HotActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View viewClickedTarget;

  public HotActivity_ViewBinding(final HotActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.t6, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.fd, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.bq, "field 'mAppbar'", AppBarLayout.class);
    target.mTitleGroupView = Utils.findRequiredViewAsType(source, R.id.tz, "field 'mTitleGroupView'", RelativeLayout.class);
    // Found without a type cast because the target field is a plain View.
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.d4, "field 'mBtnFastBack'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.a6l, "field 'toolbarTitle'", TextView.class);
    viewClickedTarget = Utils.findRequiredView(source, R.id.mi, "method 'onViewClicked'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs, on top of the
    // activity's own double-click check.
    viewClickedTarget.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mCollapsingToolbar = null;
    target.mAppbar = null;
    target.mTitleGroupView = null;
    target.mBtnFastBack = null;
    target.toolbarTitle = null;

    // Clearing the listener drops the view's reference to the anonymous listener, which holds the
    // activity as target.
    viewClickedTarget.setOnClickListener(null);
    viewClickedTarget = null;

    super.unbind();
  }
}

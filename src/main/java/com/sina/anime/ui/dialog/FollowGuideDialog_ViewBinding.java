/*
 * Binds the dialog's views by id onto its package-visible fields and sends clicks from the close
 * button, next text, follow layout and root view into onViewClicked() through debouncing
 * listeners. unbind() nulls the fields and the listeners, and throws IllegalStateException if
 * called twice.
 */
package com.sina.anime.ui.dialog;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.view.EmptyLayoutView;
import com.weibo.comic.R;

public class FollowGuideDialog_ViewBinding implements Unbinder {
  private FollowGuideDialog target;

  /**
   * These views are kept only so unbind() can remove their click listeners.
   */
  private View btnCloseView;
  private View textNextView;
  private View llFollowView;
  private View rootView;

  public FollowGuideDialog_ViewBinding(final FollowGuideDialog target, View source) {
    this.target = target;

    View view;
    target.llContent = Utils.findRequiredViewAsType(source, R.id.aa3, "field 'llContent'", RelativeLayout.class);
    // Required lookups throw when the id is missing from the layout, naming the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.sh, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.sh, "field 'btnClose'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.atd, "field 'textNext' and method 'onViewClicked'");
    target.textNext = Utils.castView(view, R.id.atd, "field 'textNext'", TextView.class);
    textNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textFollow = Utils.findRequiredViewAsType(source, R.id.ash, "field 'textFollow'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.ayt, "field 'tvHint'", TextView.class);
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.a2o, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.a2p, "field 'mRecyclerView2'", RecyclerView.class);
    target.imgStar = Utils.findRequiredViewAsType(source, R.id.a6e, "field 'imgStar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.aa6, "field 'llFollow' and method 'onViewClicked'");
    target.llFollow = Utils.castView(view, R.id.aa6, "field 'llFollow'", RelativeLayout.class);
    llFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.zl, "field 'empty'", EmptyLayoutView.class);
    // The root view gets no field, only a click listener, which is kept here so unbind() can clear
    // it.
    view = Utils.findRequiredView(source, R.id.viewRoot, "method 'onViewClicked'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FollowGuideDialog target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.btnClose = null;
    target.textNext = null;
    target.textFollow = null;
    target.tvHint = null;
    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;
    target.imgStar = null;
    target.llFollow = null;
    target.empty = null;

    // Removing the listeners drops their references to the dialog, so clicks after unbinding no
    // longer reach onViewClicked().
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    textNextView.setOnClickListener(null);
    textNextView = null;
    llFollowView.setOnClickListener(null);
    llFollowView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}

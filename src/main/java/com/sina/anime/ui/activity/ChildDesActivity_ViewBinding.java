/*
 * Binds ChildDesActivity's five views into its fields and sends clicks on both buttons to
 * onViewClicked; unbind clears them.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.tortetor.common.view.statebutton.StateButton;

public class ChildDesActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ChildDesActivity target;

  private View btnOpenOrCloseView;
  private View btnPswView;

  @UiThread
  public ChildDesActivity_ViewBinding(ChildDesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup checks the id and type. The two buttons get debounced listeners
   * forwarding to the same handler, and their views are kept for unbind.
   */
  @UiThread
  public ChildDesActivity_ViewBinding(final ChildDesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTvdes = Utils.findRequiredViewAsType(source, R.id.tvdes, "field 'mTvdes'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnOpenOrClose, "field 'btnOpenOrClose' and method 'onViewClicked'");
    target.btnOpenOrClose = Utils.castView(view, R.id.btnOpenOrClose, "field 'btnOpenOrClose'", StateButton.class);
    btnOpenOrCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPsw, "field 'btnPsw' and method 'onViewClicked'");
    target.btnPsw = Utils.castView(view, R.id.btnPsw, "field 'btnPsw'", StateButton.class);
    btnPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The non-clickable views are bound after the buttons; order does not matter since the lookups
    // are independent.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
  }

  /**
   * Nulls the fields and detaches both listeners; calling it twice throws.
   */
  @Override
  public void unbind() {
    ChildDesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvdes = null;
    target.btnOpenOrClose = null;
    target.btnPsw = null;
    target.tvState = null;
    target.imgState = null;

    btnOpenOrCloseView.setOnClickListener(null);
    btnOpenOrCloseView = null;
    btnPswView.setOnClickListener(null);
    btnPswView = null;

    super.unbind();
  }
}

/*
 * Binds DimensionalDetailActivity's XRecyclerView and two image buttons. All three click targets
 * share one handler that receives the clicked view. The binding stores those views itself so
 * unbind can detach their listeners, and the toolbar menu image exists only here, with no activity
 * field.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

/**
 * Binds the list, the fast-back and send-post buttons, and sends clicks on them and on the toolbar
 * menu image to onViewClicked.
 */
public class DimensionalDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private DimensionalDetailActivity target;

  private View sendTopicPostView;

  private View btnFastBackView;

  private View toolbarMenuImgView;

  @UiThread
  public DimensionalDetailActivity_ViewBinding(DimensionalDetailActivity target) {
    // Uses the decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DimensionalDetailActivity_ViewBinding(final DimensionalDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    // The description names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btnFastBack, "field 'btnFastBack' and method 'onViewClicked'");
    target.btnFastBack = Utils.castView(view, R.id.btnFastBack, "field 'btnFastBack'", ImageView.class);
    btnFastBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendTopicPost, "field 'sendTopicPost' and method 'onViewClicked'");
    target.sendTopicPost = Utils.castView(view, R.id.sendTopicPost, "field 'sendTopicPost'", ImageView.class);
    sendTopicPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The menu image is found only to receive clicks; it is not cast or stored on the activity, so
    // its description names just the method.
    view = Utils.findRequiredView(source, R.id.toolbarMenuImg, "method 'onViewClicked'");
    toolbarMenuImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DimensionalDetailActivity target = this.target;
    // A second unbind throws instead of dereferencing the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnFastBack = null;
    target.sendTopicPost = null;

    // The listeners hold the final target; removing them keeps the views from pinning the activity
    // after unbind.
    sendTopicPostView.setOnClickListener(null);
    sendTopicPostView = null;
    btnFastBackView.setOnClickListener(null);
    btnFastBackView = null;
    toolbarMenuImgView.setOnClickListener(null);
    toolbarMenuImgView = null;

    super.unbind();
  }
}

/*
 * Binds TopicDetailActivity's toolbar titles, recycler view, post button and fast-back image from
 * the window's views. Three views route clicks to the activity's onViewClicked through debouncing
 * listeners: sendTopicPost, the toolbar and toolbarMenuImg. Only sendTopicPost is also stored as
 * an activity field; the toolbar views are kept just in this binding so unbind can remove their
 * listeners. unbind clears the fields, detaches all three listeners and then calls the base
 * unbind; a second call throws.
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
import com.sina.anime.widget.xrv.XRecyclerView;

public class TopicDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private TopicDetailActivity target;

  /**
   * Click-only views are held here because the activity keeps no field for the toolbar or the menu
   * image.
   */
  private View sendTopicPostClickView;

  private View toolbarClickView;

  private View toolbarMenuImgClickView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Searches the whole window by using the decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbarTitleLeft, "field 'toolbarTitleLeft'", TextView.class);
    target.toolbarTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbarTitleRight, "field 'toolbarTitleRight'", TextView.class);
    // The list is bound as the XRecyclerView widget type, so the layout view must be that class or
    // a subclass, or the lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sendTopicPost, "field 'sendTopicPost' and method 'onViewClicked'");
    target.sendTopicPost = Utils.castView(view, R.id.sendTopicPost, "field 'sendTopicPost'", ImageView.class);
    sendTopicPostClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBtnFastBack = Utils.findRequiredViewAsType(source, R.id.btnFastBack, "field 'mBtnFastBack'", ImageView.class);
    // The description names only the method, because the toolbar is bound purely for clicks and no
    // activity field receives it.
    view = Utils.findRequiredView(source, R.id.toolbar, "method 'onViewClicked'");
    toolbarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Shares onViewClicked with the other two clickable views, so that method must branch on the
    // clicked view.
    view = Utils.findRequiredView(source, R.id.toolbarMenuImg, "method 'onViewClicked'");
    toolbarMenuImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarTitleLeft = null;
    target.toolbarTitleRight = null;
    target.mRecyclerView = null;
    target.sendTopicPost = null;
    target.mBtnFastBack = null;

    // Listeners are removed before the references are dropped, so these views stop calling back
    // into the released activity.
    sendTopicPostClickView.setOnClickListener(null);
    sendTopicPostClickView = null;
    toolbarClickView.setOnClickListener(null);
    toolbarClickView = null;
    toolbarMenuImgClickView.setOnClickListener(null);
    toolbarMenuImgClickView = null;

    super.unbind();
  }
}

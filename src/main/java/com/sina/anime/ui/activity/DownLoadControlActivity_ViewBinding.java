/*
 * Connects DownLoadControlActivity's two toolbar menu views to its onClick method through
 * debounced listeners, writes no fields on the activity, and detaches the listeners on unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class DownLoadControlActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private DownLoadControlActivity target;

  private View toolbarMenuImgView;

  private View toolbarMenuTxtView;

  @UiThread
  public DownLoadControlActivity_ViewBinding(DownLoadControlActivity target) {
    // Uses the window's decor view as the root, so the toolbar ids are found anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLoadControlActivity_ViewBinding(final DownLoadControlActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if either menu id is missing, so the layout
    // must contain both toolbar menus.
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
  }

  @Override
  public void unbind() {
    DownLoadControlActivity target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the activity references they hold.
    toolbarMenuImgView.setOnClickListener(null);
    toolbarMenuImgView = null;
    toolbarMenuTxtView.setOnClickListener(null);
    toolbarMenuTxtView = null;

    super.unbind();
  }
}

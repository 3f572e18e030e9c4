/*
 * Works in the ButterKnife style: the constructor finds the cell's picture view and close view by
 * id and stores them in the holder's fields, and unbind sets them back to null.
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

/**
 * Binds the picture and its delete mark of one cell of the publish page's picture grid.
 */
public class IssueImgAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private IssueImgAdapter.ItemViewHolder target;

  @UiThread
  public IssueImgAdapter$ItemViewHolder_ViewBinding(IssueImgAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an ImageView. The
    // quoted text names the field in that error.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.id_img, "field 'mImg'", ImageView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.id_close, "field 'mClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueImgAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mClose = null;
  }
}

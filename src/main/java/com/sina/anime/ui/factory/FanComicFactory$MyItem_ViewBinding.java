/*
 * Fills the six view fields of a FanComicFactory.MyItem from its inflated row, and clears them
 * again. The constructor looks up each view by id in the source view and casts it where the field
 * has a concrete widget type. unbind sets the same fields to null and can run only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.InkImageView;

public class FanComicFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind sees null and throws IllegalStateException.
   */
  private FanComicFactory.MyItem target;

  @UiThread
  public FanComicFactory$MyItem_ViewBinding(FanComicFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout, and the quoted text names the
    // field in that error.
    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'mImgComicCover'", InkImageView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'mTvComicName'", TextView.class);
    target.mTvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'mTvComicTypeOrDes'", TextView.class);
    target.imgX = Utils.findRequiredViewAsType(source, R.id.imgX, "field 'imgX'", ImageView.class);
    target.iv_tag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'iv_tag'", ImageView.class);
    target.bgEdit = Utils.findRequiredView(source, R.id.bgEdit, "field 'bgEdit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FanComicFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgComicCover = null;
    target.mTvComicName = null;
    target.mTvComicTypeOrDes = null;
    target.imgX = null;
    target.iv_tag = null;
    target.bgEdit = null;
  }
}

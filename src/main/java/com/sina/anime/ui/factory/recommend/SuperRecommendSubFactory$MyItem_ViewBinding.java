/*
 * Wires the views of one recommended-comic row into the fields of a
 * SuperRecommendSubFactory.MyItem, and clears them again. The constructor looks up each view by id
 * in the given root view. unbind nulls the same five fields, so it must run after construction and
 * at most once.
 */
package com.sina.anime.ui.factory.recommend;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.tortetor.common.view.InkImageView;

public class SuperRecommendSubFactory$MyItem_ViewBinding implements Unbinder {
  private SuperRecommendSubFactory.MyItem target;

  @UiThread
  public SuperRecommendSubFactory$MyItem_ViewBinding(SuperRecommendSubFactory.MyItem target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", InkImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
    target.mBgText = Utils.findRequiredView(source, R.id.bgText, "field 'mBgText'");
    target.mNewComic = Utils.findRequiredViewAsType(source, R.id.new_comic, "field 'mNewComic'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperRecommendSubFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw above instead of nulling the fields again.
    this.target = null;

    target.mImgCover = null;
    target.mTextTitle = null;
    target.mTextDes = null;
    target.mBgText = null;
    target.mNewComic = null;
  }
}

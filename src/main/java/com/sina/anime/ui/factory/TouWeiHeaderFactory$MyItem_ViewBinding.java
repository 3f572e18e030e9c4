/*
 * Finds the header item's poster, title, weekly-number text, rank-list link, background image and
 * rank text by id in the item view and assigns them to the item. Unbind nulls all six fields. If
 * an id is missing or a view has another type, its lookup throws with the quoted field name, so a
 * layout lacking any of these views fails as soon as the row is created.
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

public class TouWeiHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private TouWeiHeaderFactory.MyItem target;

  @UiThread
  public TouWeiHeaderFactory$MyItem_ViewBinding(TouWeiHeaderFactory.MyItem target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPost, "field 'mImgPoster'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvTouWeinum = Utils.findRequiredViewAsType(source, R.id.tvTouWeinum, "field 'mTvTouWeinum'", TextView.class);
    target.mTvTouWeiJump = Utils.findRequiredViewAsType(source, R.id.tvTouWeiJump, "field 'mTvTouWeiJump'", TextView.class);
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.imgBg, "field 'mImgBg'", ImageView.class);
    target.mTvTouWeiRank = Utils.findRequiredViewAsType(source, R.id.tvTouWeiRank, "field 'mTvTouWeiRank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TouWeiHeaderFactory.MyItem target = this.target;
    // Unbind works once; a repeat call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mTvTitle = null;
    target.mTvTouWeinum = null;
    target.mTvTouWeiJump = null;
    target.mImgBg = null;
    target.mTvTouWeiRank = null;
  }
}

/*
 * Connects a SvipAnliWailFactory.Item to the views of its inflated row and later lets them go. The
 * constructor looks up eight views by id under the given source view and stores each in the
 * matching item field. unbind drops the held item reference and nulls the same eight fields, so
 * each binding can be unbound once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.widget.like.LikeView;

public class SvipAnliWailFactory$Item_ViewBinding implements Unbinder {
  private SvipAnliWailFactory.Item target;

  @UiThread
  public SvipAnliWailFactory$Item_ViewBinding(SvipAnliWailFactory.Item target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType fails with an error naming the field
    // when the id is absent or the view has another type, rather than leaving the field null.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", RatingBar.class);
    target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mZanView = Utils.findRequiredViewAsType(source, R.id.zanView, "field 'mZanView'", LikeView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mRlUserInfo = Utils.findRequiredViewAsType(source, R.id.rlUserInfo, "field 'mRlUserInfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SvipAnliWailFactory.Item target = this.target;
    // A second unbind call finds target already null and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mTvTitle = null;
    target.mRating = null;
    target.mTextDes = null;
    target.mImgAvatar = null;
    target.mZanView = null;
    target.mTvUserName = null;
    target.mRlUserInfo = null;
  }
}

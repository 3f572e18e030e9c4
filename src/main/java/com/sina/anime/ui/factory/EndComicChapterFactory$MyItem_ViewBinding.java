/*
 * Binds the five view fields of the finished-comic card from its layout by id and clears them on
 * unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.DynamicHeightImageView;
import com.weibo.comic.R;

public class EndComicChapterFactory$MyItem_ViewBinding implements Unbinder {
  private EndComicChapterFactory.MyItem target;

  public EndComicChapterFactory$MyItem_ViewBinding(EndComicChapterFactory.MyItem target, View source) {
    this.target = target;

    // The cover is looked up as a DynamicHeightImageView, so the view at that id must be of that
    // type or the lookup throws.
    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.mw, "field 'mImgComicCover'", DynamicHeightImageView.class);
    target.mTvCate = Utils.findRequiredViewAsType(source, R.id.a2i, "field 'mTvCate'", TextView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.a7i, "field 'mTvComicName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.a2z, "field 'mTvDate'", TextView.class);
    target.mTvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.a7j, "field 'mTvComicTypeOrDes'", TextView.class);
  }

  @Override
  public void unbind() {
    EndComicChapterFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here since target is already null.
    this.target = null;

    target.mImgComicCover = null;
    target.mTvCate = null;
    target.mTvComicName = null;
    target.mTvDate = null;
    target.mTvComicTypeOrDes = null;
  }
}

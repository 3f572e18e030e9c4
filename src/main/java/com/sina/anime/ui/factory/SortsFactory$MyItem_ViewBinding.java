/*
 * ButterKnife binding for a comic result row that fills the item's cover image, name text and
 * category text fields from the row's view, then nulls all three on unbind. The target is cleared
 * first, so a second unbind throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.DynamicHeightImageView;
import com.weibo.comic.R;

public class SortsFactory$MyItem_ViewBinding implements Unbinder {
  private SortsFactory.MyItem target;

  public SortsFactory$MyItem_ViewBinding(SortsFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so the row layout must
    // contain all three views.
    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.mw, "field 'mImgComicCover'", DynamicHeightImageView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.a7i, "field 'mTvComicName'", TextView.class);
    target.mTextCate = Utils.findRequiredViewAsType(source, R.id.a2i, "field 'mTextCate'", TextView.class);
  }

  @Override
  public void unbind() {
    SortsFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgComicCover = null;
    target.mTvComicName = null;
    target.mTextCate = null;
  }
}

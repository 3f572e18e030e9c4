/*
 * Attaches the five views of a release-table row to the holder's fields, then detaches them on
 * unbind. The constructor looks up each id in the given root view and casts it to the field's
 * type. Unbind nulls the stored target before clearing the fields.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.DynamicHeightImageView;

public class ReleaseTableFactory$MyItem_ViewBinding implements Unbinder {
  private ReleaseTableFactory.MyItem target;

  @UiThread
  public ReleaseTableFactory$MyItem_ViewBinding(ReleaseTableFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the layout or the view is not of the requested
    // class, and the message names the field.
    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'mImgComicCover'", DynamicHeightImageView.class);
    target.mTvCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTvCate'", TextView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'mTvComicName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'mTvDate'", TextView.class);
    target.mTvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'mTvComicTypeOrDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseTableFactory.MyItem target = this.target;
    // A second unbind call ends here, because the first one already nulled the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgComicCover = null;
    target.mTvCate = null;
    target.mTvComicName = null;
    target.mTvDate = null;
    target.mTvComicTypeOrDes = null;
  }
}

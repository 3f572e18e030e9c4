/*
 * Fills the five view fields of a FollowComicFactory.MyItem from its row view, and nulls them on
 * unbind. The constructor serves both MyItem constructors, because onFindViews binds against
 * getItemView either way. unbind clears the target before the fields, so a second unbind throws.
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

public class FollowComicFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Holds the bound item until unbind. Null means the bindings are already released.
   */
  private FollowComicFactory.MyItem target;

  @UiThread
  public FollowComicFactory$MyItem_ViewBinding(FollowComicFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in quotes, if the id is missing or the view has another
    // type.
    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'mImgComicCover'", ImageView.class);
    target.mTvCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTvCate'", TextView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'mTvComicName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'mTvDate'", TextView.class);
    target.mTvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'mTvComicTypeOrDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowComicFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgComicCover = null;
    target.mTvCate = null;
    target.mTvComicName = null;
    target.mTvDate = null;
    target.mTvComicTypeOrDes = null;
  }
}

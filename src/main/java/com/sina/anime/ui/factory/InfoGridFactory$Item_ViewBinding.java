/*
 * Binds the single image view of an InfoGridFactory cell and clears it on unbind. A missing or
 * mistyped imgPoster view fails with an exception, and a second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.DynamicHeightImageView;
import com.weibo.comic.R;

public class InfoGridFactory$Item_ViewBinding implements Unbinder {
  private InfoGridFactory.Item target;

  public InfoGridFactory$Item_ViewBinding(InfoGridFactory.Item target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", DynamicHeightImageView.class);
  }

  @Override
  public void unbind() {
    InfoGridFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
  }
}

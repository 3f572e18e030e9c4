/*
 * Binds the four views of one curated-comic list cell (cover, author, title and follow button)
 * into the item's fields and clears them on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.FavView;
import com.weibo.comic.R;

public class CarefullChosenFactory$Item_ViewBinding implements Unbinder {

  private CarefullChosenFactory.Item target;

  /**
   * ButterKnife's required lookups throw when an id is absent from the inflated cell, so the
   * layout must contain all four ids.
   */
  public CarefullChosenFactory$Item_ViewBinding(CarefullChosenFactory.Item target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'",
        DynamicHeightImageView.class);
    target.mAuther = Utils.findRequiredViewAsType(source, R.id.id_auther, "field 'mAuther'",
        TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_title, "field 'mTitle'",
        TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'",
        FavView.class);
  }

  @Override
  public void unbind() {
    CarefullChosenFactory.Item target = this.target;
    // unbind can run only once, because the first call drops the target and any later call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mImgPoster = null;
    target.mAuther = null;
    target.mTitle = null;
    target.mFavView = null;
  }
}

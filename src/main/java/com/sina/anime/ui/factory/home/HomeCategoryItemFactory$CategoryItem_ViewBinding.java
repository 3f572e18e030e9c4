/*
 * Binds the comic row's cover image and two text fields to views in its layout by id, and clears
 * them on unbind. The field image_comic takes the view with id imgCover. A second unbind throws
 * IllegalStateException because the first clears target.
 */
package com.sina.anime.ui.factory.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class HomeCategoryItemFactory$CategoryItem_ViewBinding implements Unbinder {
  private HomeCategoryItemFactory.CategoryItem target;

  @UiThread
  public HomeCategoryItemFactory$CategoryItem_ViewBinding(HomeCategoryItemFactory.CategoryItem target,
      View source) {
    this.target = target;

    target.image_comic = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'image_comic'", ImageView.class);
    target.tv_comic_name = Utils.findRequiredViewAsType(source, R.id.tv_comic_name, "field 'tv_comic_name'", TextView.class);
    target.tv_comic_desc = Utils.findRequiredViewAsType(source, R.id.tv_comic_desc, "field 'tv_comic_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryItemFactory.CategoryItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_comic = null;
    target.tv_comic_name = null;
    target.tv_comic_desc = null;
  }
}

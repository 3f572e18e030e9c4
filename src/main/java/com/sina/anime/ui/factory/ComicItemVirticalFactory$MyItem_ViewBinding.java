/*
 * Binds the four view fields of the vertical comic card from its layout by id and clears them on
 * unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ComicItemVirticalFactory$MyItem_ViewBinding implements Unbinder {
  private ComicItemVirticalFactory.MyItem target;

  public ComicItemVirticalFactory$MyItem_ViewBinding(ComicItemVirticalFactory.MyItem target, View source) {
    this.target = target;

    // Lookups throw when a view is missing or has another type, so the layout must contain all
    // four ids.
    target.imgComicCover = Utils.findRequiredViewAsType(source, R.id.mw, "field 'imgComicCover'", ImageView.class);
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.a7i, "field 'tvComicName'", TextView.class);
    target.tvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.a7j, "field 'tvComicTypeOrDes'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ps, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ComicItemVirticalFactory.MyItem target = this.target;
    // Throws on a second unbind because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgComicCover = null;
    target.tvComicName = null;
    target.tvComicTypeOrDes = null;
    target.layout = null;
  }
}

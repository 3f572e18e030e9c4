/*
 * Attaches PicFactory.Item's poster image, name text and author text to views found by id, and
 * nulls all three on unbind. A missing or mistyped view fails in the constructor. Calling unbind
 * twice throws, because the target field is cleared before the views.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class PicFactory$Item_ViewBinding implements Unbinder {
  private PicFactory.Item target;

  public PicFactory$Item_ViewBinding(PicFactory.Item target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextAuthor = Utils.findRequiredViewAsType(source, R.id.textAuthor, "field 'mTextAuthor'", TextView.class);
  }

  @Override
  public void unbind() {
    PicFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mTextName = null;
    target.mTextAuthor = null;
  }
}

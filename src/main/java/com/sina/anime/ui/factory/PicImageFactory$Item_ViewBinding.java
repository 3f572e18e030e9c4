/*
 * Hooks PicImageFactory.Item's image view and count label to views found by id, and nulls both on
 * unbind. A missing or mistyped view fails in the constructor, and a second unbind throws.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.StateButton;
import com.weibo.comic.R;

public class PicImageFactory$Item_ViewBinding implements Unbinder {
  private PicImageFactory.Item target;

  public PicImageFactory$Item_ViewBinding(PicImageFactory.Item target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
    // The count label is bound as a StateButton, so the layout view must be of that type.
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", StateButton.class);
  }

  @Override
  public void unbind() {
    PicImageFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mText = null;
  }
}

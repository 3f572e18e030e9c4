/*
 * Attaches the poster, title and author views of a PictureFactory item from the item's root view;
 * unbind drops the three references again.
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

public class PictureFactory$Item_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws.
   */
  private PictureFactory.Item target;

  @UiThread
  public PictureFactory$Item_ViewBinding(PictureFactory.Item target, View source) {
    this.target = target;

    // Fails with an error naming the field if the id is missing or the view has another class.
    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextAuthor = Utils.findRequiredViewAsType(source, R.id.textAuthor, "field 'mTextAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mTextName = null;
    target.mTextAuthor = null;
  }
}

/*
 * Binds the two views of a picture grid cell to the fields of PictureImageFactory.Item. The
 * constructor looks each one up by id inside the cell's view, and unbind clears them again so the
 * cell stops holding its views.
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

public class PictureImageFactory$Item_ViewBinding implements Unbinder {
  private PictureImageFactory.Item target;

  @UiThread
  public PictureImageFactory$Item_ViewBinding(PictureImageFactory.Item target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at bind time, naming the field, if the id is missing from the
    // layout or the view has another type.
    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
    target.mGifText = Utils.findRequiredViewAsType(source, R.id.gif_text, "field 'mGifText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureImageFactory.Item target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mGifText = null;
  }
}

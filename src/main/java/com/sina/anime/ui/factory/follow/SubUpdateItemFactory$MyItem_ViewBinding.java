/*
 * Binds the seven view fields of a SubUpdateItemFactory.MyItem to the views with matching ids
 * inside its item layout, and clears them again on unbind. The constructor looks up each view as a
 * required view of the declared type. unbind drops the holder reference first, so a second call
 * throws instead of clearing twice.
 */
package com.sina.anime.ui.factory.follow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.FavView;
import com.tortetor.common.view.statebutton.StateButton;

public class SubUpdateItemFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; null means the bindings have already been cleared.
   */
  private SubUpdateItemFactory.MyItem target;

  @UiThread
  public SubUpdateItemFactory$MyItem_ViewBinding(SubUpdateItemFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids, or holding a view of another
    // type, fails here rather than leaving a null field.
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", ImageView.class);
    target.mTopTextView = Utils.findRequiredViewAsType(source, R.id.topTextView, "field 'mTopTextView'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTextCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTextCate'", StateButton.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
    target.mTextLook = Utils.findRequiredViewAsType(source, R.id.textLook, "field 'mTextLook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubUpdateItemFactory.MyItem target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mTopTextView = null;
    target.mFavView = null;
    target.mTextCate = null;
    target.mTextTitle = null;
    target.mTextDes = null;
    target.mTextLook = null;
  }
}

/*
 * Binds the role row's five views into the holder's fields by id at construction: the cover, the
 * FavView, the title, the hint and the left-side container. It clears them again on unbind. Each
 * lookup is required and typed, so a missing id or a wrong view class fails at construction rather
 * than leaving a null field for onSetData.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.FavView;

public class SearchRoleItemFactory$MyItem_ViewBinding implements Unbinder {
  private SearchRoleItemFactory.MyItem target;

  @UiThread
  public SearchRoleItemFactory$MyItem_ViewBinding(SearchRoleItemFactory.MyItem target,
                                                  View source) {
    this.target = target;

    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.mLeftText = Utils.findRequiredViewAsType(source, R.id.leftText, "field 'mLeftText'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRoleItemFactory.MyItem target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBg = null;
    target.mFavView = null;
    target.mTextTitle = null;
    target.mTextHint = null;
    target.mLeftText = null;
  }
}

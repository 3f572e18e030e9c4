/*
 * Binds the title, hint and favourite views of a PicAuthorTopFactory row and clears them on
 * unbind. Each id must exist in the row layout with its declared type, TextView, TextView and
 * FavView, or construction fails with an exception. The target is nulled before the fields, so a
 * second unbind throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.FavView;
import com.weibo.comic.R;

public class PicAuthorTopFactory$Item_ViewBinding implements Unbinder {
  private PicAuthorTopFactory.Item target;

  public PicAuthorTopFactory$Item_ViewBinding(PicAuthorTopFactory.Item target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
  }

  @Override
  public void unbind() {
    PicAuthorTopFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextHint = null;
    target.mFavView = null;
  }
}

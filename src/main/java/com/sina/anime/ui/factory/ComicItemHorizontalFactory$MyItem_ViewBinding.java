/*
 * Binds the six view fields of a comic card from the card layout by id, and sets each back to null
 * on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ComicItemHorizontalFactory$MyItem_ViewBinding implements Unbinder {
  private ComicItemHorizontalFactory.MyItem target;

  public ComicItemHorizontalFactory$MyItem_ViewBinding(ComicItemHorizontalFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout or the view has another
    // type, naming the field in the message.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.ul, "field 'parentLayout'", LinearLayout.class);
    target.imgComicCover = Utils.findRequiredViewAsType(source, R.id.mw, "field 'imgComicCover'", ImageView.class);
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.a7i, "field 'tvComicName'", TextView.class);
    target.tvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.a7j, "field 'tvComicTypeOrDes'", TextView.class);
    target.mTextCate = Utils.findRequiredViewAsType(source, R.id.a2i, "field 'mTextCate'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.a2z, "field 'mTextDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ComicItemHorizontalFactory.MyItem target = this.target;
    // A second unbind throws here, since the first one cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.imgComicCover = null;
    target.tvComicName = null;
    target.tvComicTypeOrDes = null;
    target.mTextCate = null;
    target.mTextDate = null;
  }
}

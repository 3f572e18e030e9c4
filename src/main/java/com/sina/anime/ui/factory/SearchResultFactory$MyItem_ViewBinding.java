/*
 * Links the cover image and three text views of a SearchResultFactory row to its MyItem fields and
 * clears them on unbind. Each lookup throws if its id is missing from the layout or the view has
 * another type, and a second unbind fails because the target is already cleared.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class SearchResultFactory$MyItem_ViewBinding implements Unbinder {
  private SearchResultFactory.MyItem target;

  public SearchResultFactory$MyItem_ViewBinding(SearchResultFactory.MyItem target, View source) {
    this.target = target;

    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", TextView.class);
    target.textTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'textTag'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.textTitle = null;
    target.textAuthor = null;
    target.textTag = null;
  }
}

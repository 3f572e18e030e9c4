/*
 * Binds the title and empty-prompt TextViews of an InfoTitleFactory row and nulls them on unbind.
 * A missing or non-TextView view for either id fails with an exception. Because unbind clears its
 * target first, calling it twice throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class InfoTitleFactory$Item_ViewBinding implements Unbinder {
  private InfoTitleFactory.Item target;

  public InfoTitleFactory$Item_ViewBinding(InfoTitleFactory.Item target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoTitleFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextEmpty = null;
  }
}

/*
 * Binds the prompt text and the divider of an InfoResponseTitleFactory row and clears both on
 * unbind. The prompt must be a TextView, while the divider may be any View. If either id is
 * missing from the layout, binding fails with an exception, and a repeated unbind throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class InfoResponseTitleFactory$Item_ViewBinding implements Unbinder {
  private InfoResponseTitleFactory.Item target;

  public InfoResponseTitleFactory$Item_ViewBinding(InfoResponseTitleFactory.Item target, View source) {
    this.target = target;

    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'mViewLine'");
  }

  @Override
  public void unbind() {
    InfoResponseTitleFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextEmpty = null;
    target.mViewLine = null;
  }
}

/*
 * Binds PicBottomFactory.Item's title text and picture list to views found by id in the item view,
 * then nulls them again on unbind. Unbind may run only once, because the target is cleared first
 * and a second call finds it null.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class PicBottomFactory$Item_ViewBinding implements Unbinder {
  private PicBottomFactory.Item target;

  public PicBottomFactory$Item_ViewBinding(PicBottomFactory.Item target, View source) {
    this.target = target;

    // A view that is missing or of another type fails here, with the quoted field name in the
    // message.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PicBottomFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mRecyclerView = null;
  }
}

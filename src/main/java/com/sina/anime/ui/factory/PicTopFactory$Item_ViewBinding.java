/*
 * Binds and releases the single RecyclerView of a PicTopFactory row: the constructor looks it up
 * by id, throwing if it is absent or of another type, and unbind nulls it, failing if called
 * twice.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class PicTopFactory$Item_ViewBinding implements Unbinder {
  private PicTopFactory.Item target;

  public PicTopFactory$Item_ViewBinding(PicTopFactory.Item target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PicTopFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

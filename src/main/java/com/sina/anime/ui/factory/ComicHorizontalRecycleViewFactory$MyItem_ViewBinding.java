/*
 * Binds the horizontal row's RecyclerView field to its view in the row layout when constructed,
 * and sets that field back to null when unbound.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ComicHorizontalRecycleViewFactory$MyItem_ViewBinding implements Unbinder {
  private ComicHorizontalRecycleViewFactory.MyItem target;

  public ComicHorizontalRecycleViewFactory$MyItem_ViewBinding(ComicHorizontalRecycleViewFactory.MyItem target,
      View source) {
    this.target = target;

    // The lookup throws, naming recyclerView in its message, if the layout has no view with this
    // id or that view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.kk, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ComicHorizontalRecycleViewFactory.MyItem target = this.target;
    // Unbind works only once: it clears target before nulling the field, so a second call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Binds the horizontal author list and its empty-state view inside one list row into the row's
 * fields, and nulls both on unbind.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class KolAuthorHorizontalListFactory$MyItem_ViewBinding implements Unbinder {

  private KolAuthorHorizontalListFactory.MyItem target;

  public KolAuthorHorizontalListFactory$MyItem_ViewBinding(KolAuthorHorizontalListFactory.MyItem target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.headRecyclerView,
        "field 'mRecyclerView'", RecyclerView.class);
    // viewEmpty is looked up without a cast, so any view type with this id is accepted.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
  }

  @Override
  public void unbind() {
    KolAuthorHorizontalListFactory.MyItem target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.viewEmpty = null;
  }
}

/*
 * Binds the single empty-state view of the placeholder list cell into its field, and clears that
 * field on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.view.EmptyLayoutView;
import com.weibo.comic.R;

public class HomeWorkEmptyFactory$TopicItem_ViewBinding implements Unbinder {

  private HomeWorkEmptyFactory.TopicItem target;

  public HomeWorkEmptyFactory$TopicItem_ViewBinding(HomeWorkEmptyFactory.TopicItem target,
      View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    HomeWorkEmptyFactory.TopicItem target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mEmptyLayout = null;
  }
}

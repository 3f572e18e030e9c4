/*
 * Fills the five view fields of a ComicPostsHeaderFactory.MyItem from the given root view by id;
 * findRequiredViewAsType fails if a view is absent or has the wrong type. unbind reverses this by
 * nulling every field and dropping the target, so the item no longer holds those views.
 */
package com.sina.anime.ui.factory;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ComicPostsHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private ComicPostsHeaderFactory.MyItem target;

  public ComicPostsHeaderFactory$MyItem_ViewBinding(ComicPostsHeaderFactory.MyItem target,
      View source) {
    this.target = target;

    target.textDescription = Utils.findRequiredViewAsType(source, R.id.u4, "field 'textDescription'", TextView.class);
    target.mTopicTitle = Utils.findRequiredViewAsType(source, R.id.wt, "field 'mTopicTitle'", TextView.class);
    target.mMoreTopic = Utils.findRequiredViewAsType(source, R.id.n1, "field 'mMoreTopic'", TextView.class);
    target.authorRecycler = Utils.findRequiredViewAsType(source, R.id.bg, "field 'authorRecycler'", RecyclerView.class);
    target.authorLayout = Utils.findRequiredViewAsType(source, R.id.bf, "field 'authorLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ComicPostsHeaderFactory.MyItem target = this.target;
    // A cleared target marks an earlier unbind, so calling it again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDescription = null;
    target.mTopicTitle = null;
    target.mMoreTopic = null;
    target.authorRecycler = null;
    target.authorLayout = null;
  }
}

/*
 * Binds the six view fields of a ranked comic card from its layout by id and clears them on
 * unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weibo.comic.R;

public class ComicNormalListHcoverFactory$MyItem_ViewBinding implements Unbinder {
  private ComicNormalListHcoverFactory.MyItem target;

  public ComicNormalListHcoverFactory$MyItem_ViewBinding(ComicNormalListHcoverFactory.MyItem target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is another type, so the layout must have
    // all six.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.o_, "field 'imgBg'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.a5f, "field 'textTitle'", TextView.class);
    target.textAuthor = Utils.findRequiredViewAsType(source, R.id.a58, "field 'textAuthor'", TextView.class);
    target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.a_f, "field 'textUpdateProgress'", TextView.class);
    target.newView = Utils.findRequiredViewAsType(source, R.id.og, "field 'newView'", ImageView.class);
    // rankNum is an ImageView, so the rank is drawn as an image resource set during bind.
    target.rankNum = Utils.findRequiredViewAsType(source, R.id.vx, "field 'rankNum'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComicNormalListHcoverFactory.MyItem target = this.target;
    // A second unbind fails here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.textTitle = null;
    target.textAuthor = null;
    target.textUpdateProgress = null;
    target.newView = null;
    target.rankNum = null;
  }
}

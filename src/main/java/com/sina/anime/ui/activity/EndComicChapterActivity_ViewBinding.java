/*
 * Butter Knife binding that assigns the recycler view with id x0 to EndComicChapterActivity and
 * clears that field on unbind.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class EndComicChapterActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private EndComicChapterActivity target;

  public EndComicChapterActivity_ViewBinding(EndComicChapterActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.x0, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    EndComicChapterActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

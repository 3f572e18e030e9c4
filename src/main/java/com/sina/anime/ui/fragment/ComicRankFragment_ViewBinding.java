/*
 * Connects ComicRankFragment to its layout. The constructor looks up the required XRecyclerView in
 * the source view and stores it in the fragment's field. unbind nulls that field before the base
 * class releases its own bindings, and a second call to unbind throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class ComicRankFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private ComicRankFragment target;

  public ComicRankFragment_ViewBinding(ComicRankFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.x0, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ComicRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

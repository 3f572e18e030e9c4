/*
 * Binds the fragment's XRecyclerView from its inflated layout by id, after the base fragment
 * binding. unbind nulls that field and then lets the base clear its own, and a second unbind
 * throws.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class ReleaseTableFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private ReleaseTableFragment target;

  public ReleaseTableFragment_ViewBinding(ReleaseTableFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.a4v, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ReleaseTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

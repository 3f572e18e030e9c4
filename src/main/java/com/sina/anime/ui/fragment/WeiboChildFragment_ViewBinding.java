/*
 * Attaches a WeiboChildFragment's recycler view and fast-back button from its root view after the
 * base bindings, and clears them again on unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class WeiboChildFragment_ViewBinding extends com.sina.anime.base.BaseAndroidFragment_ViewBinding {
  private WeiboChildFragment target;

  public WeiboChildFragment_ViewBinding(WeiboChildFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
  }

  @Override
  public void unbind() {
    WeiboChildFragment target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;
    target.mBtnFastBack = null;

    super.unbind();
  }
}

/*
 * Binds the fragment's recyclerView and frameLayout fields to views found in the source view, and
 * fails if either is missing or of the wrong type. Unbind clears both fields and may run only
 * once.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class HotPictureFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private HotPictureFragment target;

  public HotPictureFragment_ViewBinding(HotPictureFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HotPictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw IllegalStateException instead of nulling
    // the fields again.
    this.target = null;

    target.mXRecyclerView = null;
    target.mFrameLayout = null;

    super.unbind();
  }
}

/*
 * Binds HotActivityComicFragment to its layout. After the base binding runs, the constructor finds
 * the required XRecyclerView and FrameLayout in the source view and assigns them to the fragment's
 * fields. unbind clears both fields and then lets the base class release its bindings; a second
 * call throws IllegalStateException because target is already null.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class HotActivityComicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private HotActivityComicFragment target;

  public HotActivityComicFragment_ViewBinding(HotActivityComicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.x0, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.iq, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HotActivityComicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;
    target.mFrameLayout = null;

    super.unbind();
  }
}

/*
 * Binds the XRecyclerView with id recyclerView into AutoAllCommentFragment.mRecyclerView, failing
 * if the view is missing, and clears it again in unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AutoAllCommentFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private AutoAllCommentFragment target;

  @UiThread
  public AutoAllCommentFragment_ViewBinding(AutoAllCommentFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    AutoAllCommentFragment target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

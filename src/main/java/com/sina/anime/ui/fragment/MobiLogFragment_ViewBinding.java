/*
 * Binds MobiLogFragment's mRecyclerView field to the XRecyclerView with id recyclerView in the
 * source view, and sets it back to null on unbind before the base binding releases its own views.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MobiLogFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private MobiLogFragment target;

  @UiThread
  public MobiLogFragment_ViewBinding(MobiLogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MobiLogFragment target = this.target;
    // unbind may run only once per binding; a second call throws because the target reference was
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

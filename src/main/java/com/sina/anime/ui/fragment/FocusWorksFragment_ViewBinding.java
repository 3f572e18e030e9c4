/*
 * Binds FocusWorksFragment's list view through ButterKnife. The constructor looks up the required
 * R.id.recyclerView view and stores it in xRecyclerView. unbind clears that field before the base
 * binding is released, and it throws IllegalStateException if it is called a second time.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class FocusWorksFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private FocusWorksFragment target;

  @UiThread
  public FocusWorksFragment_ViewBinding(FocusWorksFragment target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FocusWorksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}

/*
 * Binds PrepaidFragment's xRecyclerView field to the XRecyclerView with id recyclerView, and
 * clears it on unbind before the base binding clears its own views.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class PrepaidFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private PrepaidFragment target;

  @UiThread
  public PrepaidFragment_ViewBinding(PrepaidFragment target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    PrepaidFragment target = this.target;
    // unbind can succeed only once; after that the target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}

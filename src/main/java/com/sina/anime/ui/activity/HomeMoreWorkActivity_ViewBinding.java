/*
 * Binds HomeMoreWorkActivity's list field to the R.id.recyclerView view after the base class binds
 * its own views. On unbind it clears that field before the base class unbinds.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class HomeMoreWorkActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private HomeMoreWorkActivity target;

  @UiThread
  public HomeMoreWorkActivity_ViewBinding(HomeMoreWorkActivity target) {
    // Uses the window's decor view as the root, which covers the full window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMoreWorkActivity_ViewBinding(HomeMoreWorkActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeMoreWorkActivity target = this.target;
    // Unbinding twice throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

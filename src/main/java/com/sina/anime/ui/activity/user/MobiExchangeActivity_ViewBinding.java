/*
 * Connects MobiExchangeActivity's list field to the R.id.recyclerView view, on top of the bindings
 * made by BaseAndroidActivity_ViewBinding, and clears that field again in unbind.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MobiExchangeActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MobiExchangeActivity target;

  @UiThread
  public MobiExchangeActivity_ViewBinding(MobiExchangeActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobiExchangeActivity_ViewBinding(MobiExchangeActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MobiExchangeActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}

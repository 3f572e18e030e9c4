/*
 * Binds the coin details activity's XRecyclerView field by finding its id under the given source
 * view, or under the window's decor view in the one-argument constructor, after the base binding
 * is set up. unbind nulls the field before calling the base unbind. It throws if called a second
 * time, because target is then already null.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MobiDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

  private MobiDetailsActivity target;

  @UiThread
  public MobiDetailsActivity_ViewBinding(MobiDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobiDetailsActivity_ViewBinding(MobiDetailsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
        "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MobiDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

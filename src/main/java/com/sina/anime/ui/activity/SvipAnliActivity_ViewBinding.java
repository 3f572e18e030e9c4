/*
 * Connects the activity's xRecyclerView field to the view with id recyclerView and clears it on
 * unbind. When no source is given, the window's decor view is the lookup root. A second unbind
 * throws, because target is already null by then.
 */
package com.sina.anime.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SvipAnliActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private SvipAnliActivity target;

  @UiThread
  public SvipAnliActivity_ViewBinding(SvipAnliActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    SvipAnliActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }

  @UiThread
  public SvipAnliActivity_ViewBinding(SvipAnliActivity target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }
}

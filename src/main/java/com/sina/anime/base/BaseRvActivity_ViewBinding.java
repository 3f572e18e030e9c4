/*
 * Butter Knife binder for BaseRvActivity on top of the activity binding: the parent fills the
 * title divider and empty-state view, then this adds the optional recycler view.
 */
package com.sina.anime.base;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class BaseRvActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseRvActivity target;

  public BaseRvActivity_ViewBinding(BaseRvActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mXRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseRvActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    // This class clears its own field first, then super.unbind clears the inherited ones.
    super.unbind();
  }
}

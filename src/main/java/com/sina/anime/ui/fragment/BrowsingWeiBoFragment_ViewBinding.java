/*
 * Binds the recyclerView view into the fragment's xRecyclerView field after the base binding runs,
 * and clears it again in unbind. unbind works only once: a second call finds target null and
 * throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.weibo.comic.R;

public class BrowsingWeiBoFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private BrowsingWeiBoFragment target;

  public BrowsingWeiBoFragment_ViewBinding(BrowsingWeiBoFragment target, View source) {
    super(target, source);

    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the layout has no view with this id or it is
    // not an XRecyclerView.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    BrowsingWeiBoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is nulled before the base unbind, the reverse of the constructor's order.
    target.xRecyclerView = null;

    super.unbind();
  }
}

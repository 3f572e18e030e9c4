/*
 * Binds the fragment's xRecyclerView field to the view found by id in the source view, after the
 * base class binds its own views. unbind clears that field and then hands off to the base class.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class BrowsingComicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private BrowsingComicFragment target;

  @UiThread
  public BrowsingComicFragment_ViewBinding(BrowsingComicFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing or wrongly typed view fails here, and the error names the field.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    BrowsingComicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target means a repeated unbind throws at the check above.
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}

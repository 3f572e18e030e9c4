/*
 * Binds the two views that SubUpdateFragment declares with @BindView on top of the base fragment
 * binding, and clears them on unbind.
 */
package com.sina.anime.ui.fragment.recommend;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sina.anime.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class SubUpdateFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private SubUpdateFragment target;

  @UiThread
  public SubUpdateFragment_ViewBinding(SubUpdateFragment target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType fails if the id is missing or the view is of another
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SubUpdateFragment target = this.target;
    // A second unbind throws, because the target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.smartRefreshLayout = null;

    super.unbind();
  }
}

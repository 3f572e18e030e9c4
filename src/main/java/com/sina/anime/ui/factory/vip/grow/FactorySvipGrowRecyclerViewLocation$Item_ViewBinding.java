/*
 * Wires the view fields of FactorySvipGrowRecyclerViewLocation.Item to their views in the item
 * layout, and releases them later. ButterKnife.bind in Item.onFindViews creates this class by its
 * naming convention, and unbind reverses each of the constructor's assignments.
 */
package com.sina.anime.ui.factory.vip.grow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FactorySvipGrowRecyclerViewLocation$Item_ViewBinding implements Unbinder {
  private FactorySvipGrowRecyclerViewLocation.Item target;

  @UiThread
  public FactorySvipGrowRecyclerViewLocation$Item_ViewBinding(FactorySvipGrowRecyclerViewLocation.Item target,
      View source) {
    this.target = target;

    // Each lookup throws if the item layout lacks the id or the view has another type. The quoted
    // text names the field in that error.
    target.mTitleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'mTitleIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTitleBtn = Utils.findRequiredViewAsType(source, R.id.titleBtn, "field 'mTitleBtn'", TextView.class);
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'mSubTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FactorySvipGrowRecyclerViewLocation.Item target = this.target;
    // Checking and clearing target first makes a second unbind fail fast instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleIcon = null;
    target.mTitle = null;
    target.mTitleBtn = null;
    target.mSubTitle = null;
    target.mRecyclerView = null;
  }
}

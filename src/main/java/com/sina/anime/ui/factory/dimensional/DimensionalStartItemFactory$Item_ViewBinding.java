/*
 * Copies the star cell's avatar, badge icon and name views into the Item's fields when constructed
 * with the cell root, and clears them on unbind.
 */
package com.sina.anime.ui.factory.dimensional;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class DimensionalStartItemFactory$Item_ViewBinding implements Unbinder {
  private DimensionalStartItemFactory.Item target;

  @UiThread
  public DimensionalStartItemFactory$Item_ViewBinding(DimensionalStartItemFactory.Item target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view type differs; tv_star_name is
    // stored in mStarName.
    target.ivStarCover = Utils.findRequiredViewAsType(source, R.id.ivStarCover, "field 'ivStarCover'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mStarName = Utils.findRequiredViewAsType(source, R.id.tv_star_name, "field 'mStarName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionalStartItemFactory.Item target = this.target;
    // Prevents double unbinding, since target becomes null right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStarCover = null;
    target.ivBigV = null;
    target.mStarName = null;
  }
}

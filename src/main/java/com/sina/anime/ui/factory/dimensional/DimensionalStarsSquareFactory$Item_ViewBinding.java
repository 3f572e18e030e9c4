/*
 * Copies the stars row's NoFoucsRecyclerView into its Item field when constructed with the row
 * root, and clears it on unbind.
 */
package com.sina.anime.ui.factory.dimensional;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.NoFoucsRecyclerView;

public class DimensionalStarsSquareFactory$Item_ViewBinding implements Unbinder {
  private DimensionalStarsSquareFactory.Item target;

  @UiThread
  public DimensionalStarsSquareFactory$Item_ViewBinding(DimensionalStarsSquareFactory.Item target,
      View source) {
    this.target = target;

    // The view is looked up by id recyclerview and cast to NoFoucsRecyclerView, throwing if it is
    // absent or another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", NoFoucsRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionalStarsSquareFactory.Item target = this.target;
    // Repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}

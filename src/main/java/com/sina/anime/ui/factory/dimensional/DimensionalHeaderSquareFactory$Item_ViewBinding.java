/*
 * Copies the header row's background, cover, name and description views into the Item's fields
 * when constructed with the row root, and clears all four on unbind.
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

public class DimensionalHeaderSquareFactory$Item_ViewBinding implements Unbinder {
  private DimensionalHeaderSquareFactory.Item target;

  @UiThread
  public DimensionalHeaderSquareFactory$Item_ViewBinding(DimensionalHeaderSquareFactory.Item target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing under source or the view has the wrong type, naming
    // the field in the error.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionalHeaderSquareFactory.Item target = this.target;
    // target is nulled on the first unbind, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields are cleared so the Item no longer holds the row's views.
    target.ivBg = null;
    target.imgCover = null;
    target.tvName = null;
    target.tvDes = null;
  }
}

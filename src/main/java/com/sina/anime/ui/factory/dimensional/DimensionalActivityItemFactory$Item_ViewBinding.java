/*
 * Copies the activity row's cover image and status tag views into the Item's fields when
 * constructed with the row root, and clears them again on unbind.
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

public class DimensionalActivityItemFactory$Item_ViewBinding implements Unbinder {
  private DimensionalActivityItemFactory.Item target;

  @UiThread
  public DimensionalActivityItemFactory$Item_ViewBinding(DimensionalActivityItemFactory.Item target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source or it has the
    // wrong type; the quoted field name goes into that error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.ivCover, "field 'ivCover'", ImageView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'tag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DimensionalActivityItemFactory.Item target = this.target;
    // A second unbind call fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tag = null;
  }
}

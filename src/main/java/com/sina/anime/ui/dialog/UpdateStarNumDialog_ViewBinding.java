/*
 * Looks up the star-number view of UpdateStarNumDialog through ButterKnife and releases it again
 * on unbind.
 */
package com.sina.anime.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;
import com.sina.anime.view.UpdateStarNumView;

public class UpdateStarNumDialog_ViewBinding implements Unbinder {
  private UpdateStarNumDialog target;

  @UiThread
  public UpdateStarNumDialog_ViewBinding(UpdateStarNumDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks upStarNum or if that view is not an UpdateStarNumView, naming the
    // field in the message.
    target.upStarNum = Utils.findRequiredViewAsType(source, R.id.upStarNum, "field 'upStarNum'", UpdateStarNumView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateStarNumDialog target = this.target;
    // A second unbind fails here, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upStarNum = null;
  }
}

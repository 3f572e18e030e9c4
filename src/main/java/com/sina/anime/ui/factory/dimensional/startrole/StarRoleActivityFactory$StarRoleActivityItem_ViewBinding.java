/*
 * Attaches the two spacer views, the status label and the cover image of a StarRoleActivityItem to
 * the views with matching ids under the root, and clears all four on unbind. The first unbind
 * nulls the stored target, so any later unbind throws instead of touching the item again.
 */
package com.sina.anime.ui.factory.dimensional.startrole;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class StarRoleActivityFactory$StarRoleActivityItem_ViewBinding implements Unbinder {
  private StarRoleActivityFactory.StarRoleActivityItem target;

  @UiThread
  public StarRoleActivityFactory$StarRoleActivityItem_ViewBinding(StarRoleActivityFactory.StarRoleActivityItem target,
      View source) {
    this.target = target;

    // The spacers are looked up as plain Views because only their width and visibility change; a
    // missing id throws with the field name.
    target.mPaddingView = Utils.findRequiredView(source, R.id.padding_view, "field 'mPaddingView'");
    target.mLastPaddingView = Utils.findRequiredView(source, R.id.last_padding_view, "field 'mLastPaddingView'");
    target.tv_activity_status = Utils.findRequiredViewAsType(source, R.id.tv_activity_status, "field 'tv_activity_status'", TextView.class);
    target.img_activity = Utils.findRequiredViewAsType(source, R.id.img_activity, "field 'img_activity'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleActivityFactory.StarRoleActivityItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaddingView = null;
    target.mLastPaddingView = null;
    target.tv_activity_status = null;
    target.img_activity = null;
  }
}

/*
 * Connects a linked-role cell's tag, avatar and name views to StarRoleLinkFactory.StarRoleLinkItem
 * and clears them again on unbind. Every lookup is required, so the cell layout must contain all
 * three ids with matching view types.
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

public class StarRoleLinkFactory$StarRoleLinkItem_ViewBinding implements Unbinder {
  private StarRoleLinkFactory.StarRoleLinkItem target;

  @UiThread
  public StarRoleLinkFactory$StarRoleLinkItem_ViewBinding(
      StarRoleLinkFactory.StarRoleLinkItem target, View source) {
    this.target = target;

    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleLinkFactory.StarRoleLinkItem target = this.target;
    // A repeated unbind throws, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tag = null;
    target.imgAvatar = null;
    target.tv_name = null;
  }
}

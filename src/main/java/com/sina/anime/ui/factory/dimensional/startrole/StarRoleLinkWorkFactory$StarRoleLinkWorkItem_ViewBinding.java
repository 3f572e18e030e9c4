/*
 * Binds the four views of one linked-work card in StarRoleLinkWorkFactory: the constructor looks
 * up both padding views, the cover image and the title under the source view and assigns them to
 * the target's fields, and unbind sets each of them back to null.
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

public class StarRoleLinkWorkFactory$StarRoleLinkWorkItem_ViewBinding implements Unbinder {
  private StarRoleLinkWorkFactory.StarRoleLinkWorkItem target;

  @UiThread
  public StarRoleLinkWorkFactory$StarRoleLinkWorkItem_ViewBinding(StarRoleLinkWorkFactory.StarRoleLinkWorkItem target,
      View source) {
    this.target = target;

    // findRequiredView throws an exception naming the field when the layout lacks the id, so every
    // id used here must exist in the card layout.
    target.mPaddingView = Utils.findRequiredView(source, R.id.padding_view, "field 'mPaddingView'");
    target.mLastPaddingView = Utils.findRequiredView(source, R.id.last_padding_view, "field 'mLastPaddingView'");
    target.img_link_work = Utils.findRequiredViewAsType(source, R.id.img_link_work, "field 'img_link_work'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRoleLinkWorkFactory.StarRoleLinkWorkItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaddingView = null;
    target.mLastPaddingView = null;
    target.img_link_work = null;
    target.title = null;
  }
}

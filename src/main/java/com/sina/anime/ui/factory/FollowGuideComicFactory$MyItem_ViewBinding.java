/*
 * Fills the four view fields of a FollowGuideComicFactory.MyItem from factory_follow_guide_comic,
 * and nulls them on unbind. Every lookup is required, so a missing id fails when the row is
 * created. The target is cleared first, so unbind can run only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class FollowGuideComicFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind detects this and throws.
   */
  private FollowGuideComicFactory.MyItem target;

  @UiThread
  public FollowGuideComicFactory$MyItem_ViewBinding(FollowGuideComicFactory.MyItem target,
      View source) {
    this.target = target;

    // Throws, naming the quoted field, if the id is absent or the view is of another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowGuideComicFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.des = null;
    target.cover = null;
    target.checkBox = null;
  }
}

/*
 * Fills the five view fields of a FocusWorksFactory.MyItem from the inflated row, and nulls them
 * on unbind. Both row layouts this item can use must contain every id below, because each lookup
 * is required. unbind clears the target first, so a second call throws.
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

public class FocusWorksFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value here marks the bindings as already
   * released.
   */
  private FocusWorksFactory.MyItem target;

  @UiThread
  public FocusWorksFactory$MyItem_ViewBinding(FocusWorksFactory.MyItem target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws with the quoted field name in the message.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", TextView.class);
    target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.update_text_progress, "field 'textUpdateProgress'", TextView.class);
    target.newView = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'newView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusWorksFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.textTitle = null;
    target.textAuthor = null;
    target.textUpdateProgress = null;
    target.newView = null;
  }
}

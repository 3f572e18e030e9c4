/*
 * Binds the seven views a MoreItemFactory.MyItem needs from a source view by resource id, and
 * clears them again on unbind. The constructor must run before unbind, and unbind works only once,
 * because a second call finds target null and throws.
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
import com.sina.anime.view.FavView;
import com.sina.anime.view.flexBox.FlexLayoutView;

public class MoreItemFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Holds the item whose fields were filled; it is null after unbind, and that is how a repeated
   * unbind is detected.
   */
  private MoreItemFactory.MyItem target;

  @UiThread
  public MoreItemFactory$MyItem_ViewBinding(MoreItemFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the source view or the view
    // found has another type, so the row layout must contain all seven ids.
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'mTextHint'", TextView.class);
    target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'mTextProgress'", TextView.class);
    target.mTextFocus = Utils.findRequiredViewAsType(source, R.id.textFocus, "field 'mTextFocus'", TextView.class);
    target.mFlexLayout = Utils.findRequiredViewAsType(source, R.id.flexLayout, "field 'mFlexLayout'", FlexLayoutView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so the null check above rejects any later call.
    this.target = null;

    target.mImgBg = null;
    target.mFavView = null;
    target.mTextTitle = null;
    target.mTextHint = null;
    target.mTextProgress = null;
    target.mTextFocus = null;
    target.mFlexLayout = null;
  }
}

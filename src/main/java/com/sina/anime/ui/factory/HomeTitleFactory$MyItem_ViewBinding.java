/*
 * Binds the title TextView of a HomeTitleFactory.MyItem and releases it again. The constructor
 * looks the view up by id and casts it, and unbind clears the field once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

public class HomeTitleFactory$MyItem_ViewBinding implements Unbinder {
  private HomeTitleFactory.MyItem target;

  @UiThread
  public HomeTitleFactory$MyItem_ViewBinding(HomeTitleFactory.MyItem target, View source) {
    this.target = target;

    // Throws if textHomeTitle is missing from the item layout or is not a TextView.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textHomeTitle, "field 'mTextTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTitleFactory.MyItem target = this.target;
    // Calling unbind twice throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
  }
}

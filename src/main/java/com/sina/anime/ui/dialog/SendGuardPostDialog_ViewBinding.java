/*
 * Binds the dialog's img field to the ImageView with id img in the given view, and clears it on
 * unbind. Calling unbind twice throws IllegalStateException.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sina.anime.R;

/**
 * ButterKnife binder for SendGuardPostDialog: the guard image.
 */
public class SendGuardPostDialog_ViewBinding implements Unbinder {
  private SendGuardPostDialog target;

  @UiThread
  public SendGuardPostDialog_ViewBinding(SendGuardPostDialog target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source, or if that view is not an ImageView.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendGuardPostDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}

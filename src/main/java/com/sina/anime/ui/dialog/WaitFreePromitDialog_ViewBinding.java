/*
 * Binds nothing. The view constructor only passes the view's context to the context constructor,
 * which is empty, and unbind has nothing to release.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class WaitFreePromitDialog_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public WaitFreePromitDialog_ViewBinding(WaitFreePromitDialog target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public WaitFreePromitDialog_ViewBinding(WaitFreePromitDialog target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

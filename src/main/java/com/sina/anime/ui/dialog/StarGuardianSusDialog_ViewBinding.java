/*
 * Butter Knife binding for the success dialog, which has no bound fields or click handlers, so
 * both constructors and unbind do nothing; the View constructor only forwards its context.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class StarGuardianSusDialog_ViewBinding implements Unbinder {
  @Deprecated
  @UiThread
  public StarGuardianSusDialog_ViewBinding(StarGuardianSusDialog target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public StarGuardianSusDialog_ViewBinding(StarGuardianSusDialog target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}

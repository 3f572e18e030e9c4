/*
 * ButterKnife binder for TwSusAnimalDialog, which declares no bound views or click targets, so
 * binding and unbind have nothing to do.
 */
package com.sina.anime.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

public class TwSusAnimalDialog_ViewBinding implements Unbinder {

  /**
   * Only forwards the view's context to the context constructor.
   */
  @Deprecated
  @UiThread
  public TwSusAnimalDialog_ViewBinding(TwSusAnimalDialog target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public TwSusAnimalDialog_ViewBinding(TwSusAnimalDialog target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
